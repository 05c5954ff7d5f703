package com.selroza.account.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the preview focuses the camera. */
class PreviewTouchListener implements View.OnTouchListener {
    private final TakePhotoActivity activity;

    PreviewTouchListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.camera != null) {
            try {
                activity.camera.autoFocus(null);
            } catch (RuntimeException e) {
                // focusing is not supported while the preview is stopped
            }
        }
        return true;
    }
}
