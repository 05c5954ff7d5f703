/*
 * Sends a verification code to the mobile number for the broker. On success it stores the returned
 * token, blocks a second request and starts the countdown; an error only toasts its title.
 */
package com.selroza.account.activity.usstock;

import android.content.Context;


import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.usbean.USGetMsgCodeBean;
import com.selroza.account.net.task.USSendMsgCodeTask;

/** The code is sent: the page keeps its token and counts down. */
class CheckTelSendCodeTask extends USSendMsgCodeTask {
    private final USCheckTelActivity activity;

    CheckTelSendCodeTask(Context context, USCheckTelActivity activity, String brokerId, String mobile, int type) {
        super(context, brokerId, mobile, type);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USGetMsgCodeBean result) {
        // The token is needed later by CheckTelVerifyCodeTask to check the code the user types.
        activity.token = result.data;
        activity.hasSentCode = true;
        activity.enabled = false;
        // originalMobile records which number the code was sent to.
        activity.originalMobile = activity.mobile;
        // The countdown's onFinish sets enabled back to true.
        activity.countDownTimer.start();
        ToastUtils.showToast(activity, "验证码已发送");
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showToast(activity, title);
    }
}
