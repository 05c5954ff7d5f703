package com.selroza.account.view;

import android.os.CountDownTimer;

/**
 * The count-down of the account-opening pages' message-code buttons: the page's timer says what each
 * tick and the end show.
 */
public abstract class CountDownTimerBase extends CountDownTimer {

    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
