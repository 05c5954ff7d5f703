/*
 * Fetches the banks a broker supports for the add-card page. The list is stored on the page, and
 * failures show a toast.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SupportBankListBean;
import com.selroza.account.task.BrokerDetailTask;

/** The banks the broker supports arrive. */
class BankListQueryTask extends BrokerDetailTask {
    private final AddBankCardActivity activity;

    BankListQueryTask(Context context, AddBankCardActivity activity, boolean showProgress, String brokerId) {
        super(context, showProgress, brokerId);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SupportBankListBean result) {
        // The list is stored as it arrives, even if it is null.
        activity.bankList = result.data;
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
