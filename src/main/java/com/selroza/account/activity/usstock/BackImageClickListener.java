package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.account.activity.BottomAlertSelectorActivity;

/** The ID card's back: asks where the picture comes from (request 1003), the camera answering as 1002. */
class BackImageClickListener implements View.OnClickListener {
    private final USUploadIDCardActivity activity;

    BackImageClickListener(USUploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCode = 1002;
        BottomAlertSelectorActivity.start(activity, true, 1003);
    }
}
