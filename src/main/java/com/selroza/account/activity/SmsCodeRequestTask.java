/*
 * Posts the mobile and company id to openaccount/msgcode/send to get a message code sent, then
 * shows a toast for success or the error title.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.CheckMsgCodeBean;
import com.selroza.account.task.AsyncRequestTask;

/** An application without its owner (no pin): a message code is sent to its mobile to confirm it. */
class SmsCodeRequestTask extends AsyncRequestTask<CheckMsgCodeBean> {
    private final DepositAgreementActivity activity;

    SmsCodeRequestTask(Context context, DepositAgreementActivity activity, boolean showProgress, String mobile, String companyId) {
        // The base task takes the request path and response class; put then adds mobile and
        // companyId as request fields.
        super(context, showProgress, "openaccount/msgcode/send", CheckMsgCodeBean.class);
        this.activity = activity;
        put("mobile", mobile);
        put("companyId", companyId);
    }

    @Override
    protected void onExecSuccess(CheckMsgCodeBean result) {
        ToastUtils.showToast(activity, "验证码已发送");
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
