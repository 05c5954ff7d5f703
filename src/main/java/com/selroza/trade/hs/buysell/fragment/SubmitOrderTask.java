/*
 * Submits the order through OrderSubmitTask with the amount turned into text and an empty
 * password. On success it shows a toast and calls the fragment's refreshData; on failure code
 * "10001" attaches the fragment's timeoutDelegate with its loginListener, and any other code shows
 * the message in an OK dialog.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.hs.buysell.task.OrderSubmitTask;

/**
 * Sends the confirmed order; the form and holdings load again. A session that ended (10001) asks
 * for the trade password first.
 */
class SubmitOrderTask extends OrderSubmitTask {

    private final TransBuyFragment fragment;

    SubmitOrderTask(TransBuyFragment fragment, Context context, boolean showProgress, String entrustType, String brokerCode, String price, int amount, String code, String account) {
        // The parent takes brokerCode and account before entrustType, and the password slot is
        // always the empty string.
        super(context, showProgress, brokerCode, account, entrustType, code, price, String.valueOf(amount), "");
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseBean result) {
        ToastUtils.showToast(fragment.getActivity(), "委托已提交");
        fragment.refreshData();
    }

    @Override
    public void onFailure(String code, String message) {
        if ("10001".equals(code)) {
            fragment.timeoutDelegate.attach(fragment.getActivity(), fragment.loginListener);
        } else {
            DialogUtils.showDialog(fragment.getActivity(), "", message, fragment.getString(android.R.string.ok), null);
        }
    }
}
