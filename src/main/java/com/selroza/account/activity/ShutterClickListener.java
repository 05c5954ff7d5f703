package com.selroza.account.activity;

import android.view.View;

/** Takes the picture; the shutter stays disabled until the picture is handled. */
class ShutterClickListener implements View.OnClickListener {
    private final TakePhotoActivity activity;

    ShutterClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera == null) {
            return;
        }
        activity.shutterButton.setClickable(false);
        activity.camera.takePicture(null, null, activity.new PictureCallback());
    }
}
