package com.selroza.account.activity;

import android.view.View;


/** Next step: the server checks that both sides are there (UploadIdCardCheckTask). */
class IdCardNextStepClickListener implements View.OnClickListener {
    private final UploadIDCardActivity activity;

    IdCardNextStepClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkIdCard(false, true);
    }
}
