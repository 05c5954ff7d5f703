/*
 * After a code request succeeds, marks the code as sent, disables the get-code button, starts the
 * countdown and shows a toast. Errors show their title.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.CheckMsgCodeBean;
import com.selroza.account.task.SendCodeTask;

/** The code is sent: the button counts down until another may be asked for. */
class SendCodeRequestTask extends SendCodeTask {
    private final CheckTelActivity activity;

    SendCodeRequestTask(Context context, CheckTelActivity activity, boolean showProgress, String tokenKey) {
        super(context, showProgress, tokenKey);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(CheckMsgCodeBean result) {
        activity.codeSent = true;
        // While codeEnabled is false, SendCodeClickListener ignores taps;
        // SmsCountDownTimer.onFinish sets it back to true.
        activity.codeEnabled = false;
        activity.smsTimer.start();
        ToastUtils.showToast(activity, "验证码已发送");
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
