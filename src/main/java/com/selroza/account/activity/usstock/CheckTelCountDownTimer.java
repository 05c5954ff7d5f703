/*
 * Drives the countdown of the "get code" button on the mobile check page. It shows whole seconds
 * while counting, then shows "get again" and allows a new request.
 */
package com.selroza.account.activity.usstock;

import com.selroza.account.view.CountDownTimerBase;


/** The "get code" button shows the seconds left, then may be used again. */
class CheckTelCountDownTimer extends CountDownTimerBase {
    private final USCheckTelActivity activity;

    CheckTelCountDownTimer(USCheckTelActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59500 ms left shows "59s".
        activity.sendCodeView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // enabled, which CheckTelSendCodeTask set to false, becomes true again, so the button can
        // be used once more.
        activity.enabled = true;
        activity.sendCodeView.setText("重新获取");
    }
}
