package com.selroza.core.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.jd.jr.stock.frame.utils.FileUtils;
import com.jd.jr.stock.frame.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the photo and video screens ask about the device's cameras and screen. */
public class CameraHelper {

    private static CameraHelper instance;

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * The file to upload for a picture: a copy fitted into 480x800 in the photo folder, or the
     * picture itself when it can't be read or written.
     */
    public static String getUploadPath(String filePath) {
        byte[] data = ImageUtils.compressImage(filePath, 480, 800);
        if (data == null) {
            return filePath;
        }
        File out = FileUtils.getFile(FileUtils.photoDir, "upload_" + new File(filePath).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(data);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return filePath;
        }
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
