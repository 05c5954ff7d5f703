package com.selroza.account.camera;

import android.hardware.Camera;

/** Holds the camera the account-opening screens use, so that it is released when their preview goes away. */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private Camera camera;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
