/*
 * Static helpers that read the screen size in pixels from a context's display metrics and check
 * the device's cameras through the android.hardware.Camera API.
 */
package com.selroza.account.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * The device's cameras and screen size, as the account-opening camera pages need them.
 */
public class CameraUtils {

    /**
     * The value comes from the context's resources, so it follows the current orientation; it may
     * leave out system bars.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * This is true when at least one camera of any facing is reported.
     */
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * One CameraInfo is reused for each camera index, and the method stops at the first
     * front-facing one; with no cameras the loop never runs and it returns false.
     */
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
}
