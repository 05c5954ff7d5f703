package com.selroza.account.activity;

import com.selroza.account.view.CameraPreview;

/** Sets the camera's picture and focus settings once the preview surface exists, before the preview starts. */
class SurfaceCreatedListener implements CameraPreview.SurfaceCreatedListener {
    private final TakePhotoActivity activity;

    SurfaceCreatedListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated() {
        if (activity.camera != null) {
            activity.configureCamera();
        }
    }
}
