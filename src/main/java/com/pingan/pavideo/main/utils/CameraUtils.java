/*
 * Finds cameras by facing and takes one still picture from the camera that VideoCaptureAndroid
 * currently holds. takePicture uses the static enableClick flag to drop calls while a capture is
 * in flight. It recomputes a picture size through calculateCameraParams(Camera, int) only when the
 * camera index from PAVideoSdkApiManager or the requested width has changed since the last
 * recompute. It then autofocuses, applies the cached size, captures, and on a new thread restarts
 * the preview and passes the decoded bitmap to LDEngineDemo.outputAVCallStatus. Both
 * calculateCameraParams overloads write the same static size fields, so the cached size comes from
 * whichever of them ran last.
 */
package com.pingan.pavideo.main.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pingan.pavideo.crash.utils.LogM;
import com.pingan.pavideo.jni.LDEngineDemo;
import com.pingan.pavideo.main.GlobalVarHolder;
import com.pingan.pavideo.main.PAVideoSdkApiManager;

import java.util.List;

import org.webrtc.videoengine.VideoCaptureAndroid;

public class CameraUtils {
    static String TAG = CameraUtils.class.getSimpleName();

    /**
     * Returns true as soon as any camera reports the given facing, reusing one CameraInfo that is
     * overwritten for each index. Below Gingerbread (API 9) it returns false without querying,
     * since Camera.getNumberOfCameras and CameraInfo first appear there.
     */
    @SuppressLint("NewApi")
    private static boolean checkCameraFacing(final int facing) {
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBackFacingCamera() {
        // Same value as Camera.CameraInfo.CAMERA_FACING_BACK, and 1 below matches
        // CAMERA_FACING_FRONT.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    private static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns the index of the first front-facing camera, or -1 if there is none. Unlike
     * hasFrontFacingCamera it has no SDK version check.
     */
    public static int FindFrontCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none.
     */
    public static int FindBackCamera() {
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Gate that lets only one capture run at a time. It is public, so callers outside this class
     * can also read or set it.
     */
    public static boolean enableClick = true;
    private static int currentCameraIndex = -1;//记录上次切换摄像头的后的摄像头index标识
    /**
     * Width used by the last recompute. Together with currentCameraIndex it decides whether
     * calculateCameraParams runs again. The start values force a recompute on the first call
     * unless the camera index is -1 and the width is 0.
     */
    private static int currentWidth = 0;

    public static void takePicture(final int width) {
        Log.e(TAG, "takePicture Thread : " + Thread.currentThread().getName());
        // A call made while a capture is in flight is logged and dropped, not queued.
        if (!enableClick) {
            LogM.d(TAG, "重复点击,中断操作。");
            return;
        }
        // Stays false until the picture has been decoded and handed on or that has failed, until
        // setting the picture size or starting the capture fails, or, with no camera open, until
        // this call ends. Until then every call returns at once.
        enableClick = false;
        if (VideoCaptureAndroid.cameraCurrent != null) {
            if (currentCameraIndex != PAVideoSdkApiManager.getCameraIndex() || width != currentWidth) {
                /*
                 * 如果摄像头切换了或者截图大小改变则进行下次截图的算法处理
				 */
                currentCameraIndex = PAVideoSdkApiManager.getCameraIndex();
                currentWidth = width;
                // If no supported size matches the preview aspect ratio, approximatWidth and
                // approximatHeight keep their previous values. Example: width 1920 in 16:9 mode
                // with sizes 1920x1080 and 1280x720 caches 1920x1080.
                calculateCameraParams(VideoCaptureAndroid.cameraCurrent, width);
            }
            // The capture starts only inside the autofocus callback, after focusing ends. A failed
            // focus is logged and still goes on to capture.
            VideoCaptureAndroid.cameraCurrent.autoFocus(new AutoFocusCallback() {
                public void onAutoFocus(boolean success, final Camera camera) {
                    try {
                        Log.e(TAG, "takePicture onAutoFocus Thread : " + Thread.currentThread().getName());

                        Log.e(TAG, "onAutoFocus--success=" + success);
                        Camera.Parameters params = camera.getParameters();
                        if (params != null) {
                            try {
                                // Applies the cached size. When the camera and width are
                                // unchanged, this size comes from an earlier call.
                                params.setPictureSize(approximatWidth, approximatHeight);
                                LogM.d(TAG, "takePicture--autofocus--" + approximatWidth + ",," + approximatHeight);
                                camera.setParameters(params);
                            } catch (Exception e) {
                                enableClick = true;
                                LogM.e(TAG, "takePicture--autofocus-Exception", e);
                                e.printStackTrace();
                            }
                        }
                        // Only the JPEG callback is given; shutter and raw are null, so data holds
                        // the compressed image.
                        camera.takePicture(null, null, new PictureCallback() {

                            public void onPictureTaken(final byte[] data, final Camera camera) {
                                Log.e(TAG, "takePicture onPictureTaken Thread : " + Thread.currentThread().getName());

                                new Thread(new Runnable() {//开新线程去处理图片
                                    public void run() {
                                        try {
                                            // The camera stops its preview after takePicture, so
                                            // startPreview must run before frames reach the video
                                            // pipeline again. cancelAutoFocus first releases the
                                            // focus state held since the autofocus.
                                            camera.cancelAutoFocus();
                                            camera.startPreview();
                                            LDEngineDemo.outputAVCallStatus(25, BitmapUtils.decodeToBitmap(data));
                                            enableClick = true;
                                        } catch (Exception e) {
                                            enableClick = true;
                                            LogM.e(TAG, "takePicture--onPictureTaken-Exception", e);
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        });
                    } catch (Exception e) {
                        // Catches failures from getParameters or takePicture inside the focus
                        // callback, so the gate is reopened instead of staying closed.
                        enableClick = true;
                        e.printStackTrace();
                    }

                }
            });
        } else {
            enableClick = true;
            LogM.e(TAG, "takePicture camera=null  ");
        }
    }

    /**
     * Picture size chosen by the last calculateCameraParams run and applied in takePicture. It is
     * package-visible.
     */
    static int approximatWidth = 0;
    static int approximatHeight = 0;
    /**
     * Screen size read by initResolutionParams, compared only by calculateCameraParams(Context,
     * Camera).
     */
    private static int widthPixels = 0;
    private static int heightPixels = 0;
    private static int maxSizeWidth = 0;
    private static int maxSizeHeight = 0;

    public final static int LEVEL_640 = 0;
    public final static int LEVEL_2000 = 1;
    public final static int LEVEL_PROXIMAT = 2;
    public final static int LEVEL_MAX = 3;
    /**
     * Supported sizes whose widths are closest to 640 and 2000. Only
     * calculateCameraParams(Context, Camera) fills them.
     */
    private static int l640Width = 0;
    private static int l640Height = 0;
    private static int l2000Width = 0;
    private static int l2000Height = 0;


    /**
     * Reads the default display's pixel size and zeroes every cached size, so the following scan
     * starts fresh.
     */
    private static void initResolutionParams(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        maxSizeWidth = 0;
        maxSizeHeight = 0;
        approximatWidth = 0;
        approximatHeight = 0;
        l640Width = 0;
        l640Height = 0;
        l2000Width = 0;
        l2000Height = 0;
    }

    /**
     * Scans all supported picture sizes once. It tracks the largest width and the widths closest
     * to the screen width, to 640 and to 2000. Each distance is seeded from the first entry, and
     * because the comparisons use >=, a later entry wins a tie. Example: with screen width 1080
     * and sizes 1136x640 then 1024x768, both are 56 away, so 1024x768 is kept.
     */
    private static void calculateCameraParams(Context context, Camera camera) {
        if (camera == null) {
            return;
        }
        initResolutionParams(context);
        List<Size> psize = camera.getParameters().getSupportedPictureSizes();
        int result = Math.abs(psize.get(0).width - widthPixels);
        int result640 = Math.abs(psize.get(0).width - 640);
        int result2000 = Math.abs(psize.get(0).width - 2000);
        for (int i = 0, size = psize.size(); i < size; i++) {
            Log.e(TAG, "w: " + psize.get(i).width + "   h:" + psize.get(i).height);
            // Only a strictly larger width replaces the maximum, so among equal widths the first
            // height listed is kept.
            if (psize.get(i).width > maxSizeWidth) {
                maxSizeWidth = psize.get(i).width;
                maxSizeHeight = psize.get(i).height;
            }
            int abs = Math.abs(psize.get(i).width - widthPixels);

            if (result >= abs) {
                result = abs;
                approximatWidth = psize.get(i).width;
                approximatHeight = psize.get(i).height;
            }
            abs = Math.abs(psize.get(i).width - 640);
            if (result640 >= abs) {
                result640 = abs;
                l640Width = psize.get(i).width;
                l640Height = psize.get(i).height;
            }
            abs = Math.abs(psize.get(i).width - 2000);
            if (result2000 >= abs) {
                result2000 = abs;
                l2000Width = psize.get(i).width;
                l2000Height = psize.get(i).height;
            }
        }
        LogM.i("tagparams", "widthPixels:" + widthPixels + "   heightPixels: " + heightPixels);
        LogM.i("tagparams", "maxSizeWidth:" + maxSizeWidth + "   maxSizeHeight: " + maxSizeHeight);
        LogM.i("tagparams", "approximatWidth:" + approximatWidth + "   approximatHeight: " + approximatHeight);
        LogM.i("tagparams", "l640Width:" + l640Width + "   l640Height: " + l640Height);
        LogM.i("tagparams", "l2000Width:" + l2000Width + "   l2000Height: " + l2000Height);
    }

    /**
     * Picks, among supported picture sizes with the current preview aspect ratio (16:9, otherwise
     * 4:3), the one whose width is closest to proximatWidth and caches it in
     * approximatWidth/approximatHeight.
     */
    private static void calculateCameraParams(Camera camera, int proximatWidth) {
        LogM.d(TAG, "calculateCameraParams--proximatWidth=" + proximatWidth);
        List<Size> psize = camera.getParameters().getSupportedPictureSizes();
        // Starting at Integer.MAX_VALUE lets the first size that passes the aspect filter always
        // be accepted.
        int result = Integer.MAX_VALUE;

        for (int i = 0, size = psize.size(); i < size; i++) {
            // The ratio is truncated to two decimals before the range test. For example, 1920x1080
            // gives 1.777…, which becomes 1.77 and lies inside 1.76–1.78. 640x480 gives 1.333…,
            // which becomes 1.33 and lies inside 1.32–1.34. Any mode other than 16:9 takes the 4:3
            // branch.
            double changedValue = ((int) ((double) psize.get(i).width / (double) psize.get(i).height * 100)) / 100.0;
            if (GlobalVarHolder.videoPreviewMode == GlobalVarHolder.VIDEO_PREVIEW_MODE_16_9) {
                if (changedValue > 1.78 || changedValue < 1.76) {
                    continue;
                }
            } else {
                if (changedValue > 1.34 || changedValue < 1.32) {
                    continue;
                }
            }
            Log.d(TAG, "calculateCameraParams-pic-after-w: " + psize.get(i).width + "   h:" + psize.get(i).height);

            int abs = Math.abs(psize.get(i).width - proximatWidth);
            // Because of >=, a later size at the same distance replaces an earlier one. For
            // example, with a target of 1000, sizes 1100 and 900 are both 100 away, so 900 wins.
            if (result >= abs) {
                result = abs;
                approximatWidth = psize.get(i).width;
                approximatHeight = psize.get(i).height;
            }
        }
        LogM.d(TAG, "approximatWidth:" + approximatWidth + "   approximatHeight: " + approximatHeight);
    }

    /**
     * Uses the same aspect filter and closest-width rule as calculateCameraParams(Camera, int). It
     * returns the Size without touching the shared fields, and returns null when no supported size
     * has the preview's ratio. Example: in 4:3 mode with a target of 1000, sizes 1024x768 and
     * 800x600 are 24 and 200 away, so it returns 1024x768.
     */
    public static Size getProximatPictureSizes(Camera camera, int proximalWidth) {
        LogM.d(TAG, "getProximatPictureSizes--proximalWidth="+proximalWidth);
        Size csize = null;
        List<Size> psize = camera.getParameters().getSupportedPictureSizes();
        int result = Integer.MAX_VALUE;
        for (int i = 0, size = psize.size(); i < size; i++) {
            double changedValue = ((int) ((double) psize.get(i).width / (double) psize.get(i).height * 100)) / 100.0;
            if (GlobalVarHolder.videoPreviewMode == GlobalVarHolder.VIDEO_PREVIEW_MODE_16_9) {
                if (changedValue > 1.78 || changedValue < 1.76) {
                    continue;
                }
            } else {
                if (changedValue > 1.34 || changedValue < 1.32) {
                    continue;
                }
            }
            int abs = Math.abs(psize.get(i).width - proximalWidth);
            if (result >= abs) {
                result = abs;
                csize = psize.get(i);
            }
        }
        return csize;
    }

}
