package com.selroza.account.activity;

import android.view.View;


/** The ID card's back: asks where its picture comes from (request 1003), the camera answering as 1002. */
class BackIdCardClickListener implements View.OnClickListener {
    private final UploadIDCardActivity activity;

    BackIdCardClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhotoRequestCode = 1002;
        BottomAlertSelectorActivity.start(activity, 1003);
    }
}
