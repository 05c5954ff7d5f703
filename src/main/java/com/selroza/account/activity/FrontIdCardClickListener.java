package com.selroza.account.activity;

import android.view.View;


/** The ID card's front: asks where its picture comes from (request 1003), the camera answering as 1001. */
class FrontIdCardClickListener implements View.OnClickListener {
    private final UploadIDCardActivity activity;

    FrontIdCardClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhotoRequestCode = 1001;
        BottomAlertSelectorActivity.start(activity, 1003);
    }
}
