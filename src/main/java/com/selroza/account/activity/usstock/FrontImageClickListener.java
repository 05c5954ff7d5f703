package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.account.activity.BottomAlertSelectorActivity;

/** The ID card's front: asks where the picture comes from (request 1003), the camera answering as 1001. */
class FrontImageClickListener implements View.OnClickListener {
    private final USUploadIDCardActivity activity;

    FrontImageClickListener(USUploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCode = 1001;
        BottomAlertSelectorActivity.start(activity, true, 1003);
    }
}
