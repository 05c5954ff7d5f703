/*
 * Drives the get-code label during the resend wait: each tick shows the whole seconds left, and
 * the finish enables sending again.
 */
package com.selroza.account.activity;

import com.selroza.account.view.CountDownTimerBase;


/** The "get code" button shows the seconds left, then may be used again. */
class SmsCountDownTimer extends CountDownTimerBase {
    private final CheckTelActivity activity;

    SmsCountDownTimer(CheckTelActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59500 ms left shows "59s".
        activity.sendCodeText.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // Lets SendCodeClickListener act on taps again.
        activity.codeEnabled = true;
        activity.sendCodeText.setText("重新获取");
    }
}
