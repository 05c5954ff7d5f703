package com.fenrelin.fcsdk.camera;

import android.hardware.Camera;

/**
 * Stand-in for the face SDK's camera proxy (a device piece, not rebuilt): it opens no camera, so the
 * preview callback it is given receives no frames, and the face screens end on their time-out or
 * cancel paths. The preview size is the one the SDK asks the camera for.
 */
public class FsCameraProxy {
    private Camera.PreviewCallback previewCallback;
    private boolean released;

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = released ? null : callback;
    }

    public int getmPreviewWidth() {
        return 640;
    }

    public int getmPreviewHeight() {
        return 480;
    }

    public void releaseCamera() {
        released = true;
        previewCallback = null;
    }
}
