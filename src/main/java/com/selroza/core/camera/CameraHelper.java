package com.selroza.core.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/** What the photo and video screens ask about the device's cameras and screen. */
public class CameraHelper {

    private static CameraHelper instance;

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /** Whether an opened camera answers (without the permission some systems open it but refuse its parameters). */
    public boolean isCameraUsable(Camera camera) {
        try {
            return camera != null && camera.getParameters() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFrontCameraSupported() {
        return hasFrontCamera();
    }

    public static boolean isFrontCameraEnabled() {
        return hasFrontCamera();
    }

    /** The screen's size in px (width, height). */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }
}
