package com.selroza.account.activity.usstock;


/** After the page is laid out: the mobile field gets the focus when no number is known. */
class CheckTelInitRunnable implements Runnable {
    private final USCheckTelActivity activity;

    CheckTelInitRunnable(USCheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mobileEdit != null && activity.mobileEdit.length() == 0) {
            activity.mobileEdit.requestFocus();
        }
    }
}
