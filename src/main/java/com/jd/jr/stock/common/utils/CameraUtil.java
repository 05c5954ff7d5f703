/*
 * Helpers for the legacy android.hardware.Camera API and for image handling. They probe camera
 * access, pick preview and picture sizes by aspect ratio, and compute display orientation. They
 * also rotate, scale, subsample and encode bitmaps, and pull a frame from a video. The size and
 * orientation helpers are pure calculations, while the probe opens and always releases a real
 * camera. The bitmap helpers decode from file paths and return null on failure rather than
 * throwing.
 */
package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CameraUtil {
    /**
     * Created lazily by getInstance without any locking; it holds no other state.
     */
    private static CameraUtil cameraUtil;

    public static CameraUtil getInstance() {
        if (cameraUtil == null) {
            cameraUtil = new CameraUtil();
        }
        return cameraUtil;
    }

    /**
     * 判断相机是否存在
     *
     * @return
     */
    public boolean isHasVideoPermission() {
        boolean isHasPermission = false;
        Camera curCamera = null;
        try {
            curCamera = Camera.open();
        } catch (Exception e) {
            isHasPermission = false;
        }
        if (curCamera != null) {
            try {
                curCamera.getParameters();
                isHasPermission = isHasPermission(curCamera);
                if (!isHasPermission) {
                    releaseCamera(curCamera);
                    return false;
                }
            } catch (Exception e) {
                isHasPermission = false;
                releaseCamera(curCamera);
                return isHasPermission;
            }
            releaseCamera(curCamera);
        }
        return isHasPermission;
    }

    private void releaseCamera(Camera curCamera) {
        if (curCamera != null) {
            try {
                curCamera.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The flag is read through reflection. If the field is missing or unreadable, the result is
     * true, so only an explicit false denies access.
     */
    public boolean isHasPermission(Camera camera) {
        // 通过反射读取Camera的mHasPermission域，读取失败时视为有权限
        try {
            Field f = camera.getClass().getDeclaredField("mHasPermission");
            f.setAccessible(true);
            return (Boolean) f.get(camera);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the first size in list order whose width is at least minWidth and whose width/height
     * ratio lies within 0.03 of th. If none matches, index 0 is used, so an empty list throws
     * IndexOutOfBoundsException.
     */
    public Camera.Size getPropPreviewSize(List<Camera.Size> list, float th,
                                          int minWidth) {

        int i = 0;
        for (Camera.Size s : list) {
            if ((s.width >= minWidth) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;// 如果没找到，就选最小的size
        }
        return list.get(i);
    }

    /**
     * Uses the same selection rule as getPropPreviewSize, applied to picture sizes.
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> list,
                                          float th, int minWidth) {

        int i = 0;
        for (Camera.Size s : list) {
            if ((s.width >= minWidth) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;// 如果没找到，就选最小的size
        }
        return list.get(i);
    }

    public boolean equalRate(Camera.Size s, float rate) {

        // For example, 1280x720 gives 1.778, which is within the 0.03 tolerance of 1.75 but not of
        // 1.7.
        float r = (float) (s.width) / (float) (s.height);
        if (Math.abs(r - rate) <= 0.03) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rotates about the origin into a new bitmap whose bounds fit the rotated image, for example
     * 90 degrees turns 400x300 into 300x400. The source bitmap is not recycled.
     */
    public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                b.getHeight(), matrix, false);

        return rotaBitmap;
    }

    /**
     * Reads the display metrics from resources, as pixels.
     */
    public static android.graphics.Point getScreenMetrics(Context cxt) {

        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;

        return new android.graphics.Point(w_screen, h_screen);
    }

    /**
     * Height divided by width, for example 1080x1920 gives 1.778.
     */
    public static float getScreenRate(Context cxt) {

        android.graphics.Point P = getScreenMetrics(cxt);
        float h = P.y;
        float w = P.x;

        return (h / w);
    }

    /**
     * Reads the metrics of the Activity window's default display.
     */
    public static int getScreenWidth(Activity context) {
        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        width = dm.widthPixels;
        return width;
    }

    public static int getScreenHeight(Activity context) {
        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        width = dm.heightPixels;
        return width;
    }

    /**
     * Encodes as JPEG at quality 70; a null bitmap yields null.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
    }

    /**
     * 用于上传缩略图
     *
     * @param imgPath
     * @param maxwidth
     * @param maxHeight
     * @return
     */
    public static byte[] uploadThumbnailBitmap(String imgPath, int maxwidth, int maxHeight) {
        Bitmap bitmap = getCompressBitmap(imgPath, maxwidth, maxHeight);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = null;
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            b = baos.toByteArray();
            bitmap.recycle();
        }
        return b;
    }

    /**
     * 用于上传缩略图，最大宽高2048
     *
     * @param imgPath
     * @return
     */
    public static byte[] uploadThumbnailBitmap(String imgPath) {
        // Same as the three-argument version, with a 2048x2048 bound.
        Bitmap bitmap = getCompressBitmap(imgPath, 2048, 2048);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = null;
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            b = baos.toByteArray();
            bitmap.recycle();
        }
        return b;
    }

    /**
     * 通过MediaMetadataRetriever获取视频的缩略图
     *
     * @param filePath 视频的路径
     * @return 视频缩略图
     */
    public static Bitmap createVideoThumbnail(String filePath) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header-map overload of setDataSource exists from API 14.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            //获取第一帧图像的bitmap对象
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取压缩的bitmap,默认高度1280
     *
     * @param imgPath
     * @return
     */
    public static Bitmap getCompressBitmap(String imgPath) {
        // Bounds of 720 wide by 1280 high, passed to the subsampling overload.
        return getCompressBitmap(imgPath, 720, 1280);
    }

    /**
     * 获取压缩的bitmap
     *
     * @param imgPath
     * @return
     */
    public static Bitmap getCompressBitmap(String imgPath, int maxHeight) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgPath)) {
            try {
                bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap != null && bitmap.getHeight() > maxHeight) {
                    int temp = maxHeight;
                    int temph = temp * bitmap.getWidth() / bitmap.getHeight();
                    // 缩小图片
                    bitmap = Bitmap.createScaledBitmap(bitmap, temph, temp,
                            true);
                }
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 用于上传缩略图
     *
     * @param imgPath
     * @param maxwidth
     * @param maxHeight
     * @return
     */
    public static Bitmap getCompressBitmap(String imgPath, float maxwidth, float maxHeight) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 设置为true，内存不加载
        newOpts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this returns null but fills outWidth and outHeight. An
        // unreadable file leaves both at -1, which keeps ratio at 1.
        BitmapFactory.decodeFile(imgPath, newOpts);
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;

        float ratio = 1;
        if (width >= height && width > maxwidth) {
            ratio = Integer.valueOf(
                    FormatUtils.getDecimal(width / maxwidth, "0"))
                    .intValue();
            if (ratio % 2 != 0) {
                ratio += 1;
            }
        } else if (width <= height && height > maxHeight) {
            ratio = Integer.valueOf(
                    FormatUtils.getDecimal(height / maxHeight, "0"))
                    .intValue();
            if (ratio % 2 != 0) {
                ratio += 1;
            }
        }
        // Negative ratios reset to 1. The decoder treats any inSampleSize of 1 or less as no
        // subsampling.
        if (ratio < 0) {
            ratio = 1;
        }
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = (int) ratio;
        LogUtils.d("CameraUtil", "----------->>" + newOpts.inSampleSize);
        Bitmap bitmap = null;
        try {
            // OutOfMemoryError and other Errors during decoding are printed and give null.
            bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        } catch (Error e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Queries the open camera's current parameters, so the camera must be open and not released.
     */
    public static List<Camera.Size> getResolutionList(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        return params.getSupportedPreviewSizes();
    }

    /**
     * Orders sizes by ascending height and then width. For example, 640x480 comes before 1280x720,
     * which comes before 1920x720.
     */
    public static class ResolutionComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height != rhs.height)
                return lhs.height - rhs.height;
            else
                return lhs.width - rhs.width;
        }

    }

    /**
     * Front camera: (orientation + degrees) is inverted to compensate for the mirrored preview,
     * for example 270 with display 0 gives 270 and then 90. Back camera: (orientation - degrees +
     * 360) % 360, for example 90 with display 90 gives 0. On API 8 or lower, where getCameraInfo
     * does not exist, 0 is returned.
     */
    public static int determineDisplayOrientation(Activity activity,
                                                  int defaultCameraId) {
        int rotation = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(defaultCameraId, cameraInfo);
            final int degrees = getRotationAngle(activity);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (cameraInfo.orientation + degrees) % 360;
                rotation = (360 - rotation) % 360;
            } else {
                rotation = (cameraInfo.orientation - degrees + 360) % 360;
            }
        }
        return rotation;
    }

    /**
     * Converts the Surface rotation constant to degrees; any other value stays 0.
     */
    public static int getRotationAngle(Activity activity) {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * True only when exactly two cameras exist. The version check comes first because
     * getNumberOfCameras needs API 9.
     */
    public static boolean isSupportFrontCamera() {
        return hasGingerbread()
                && 2 == Camera.getNumberOfCameras();
    }

    /**
     * 判定是否有照相功能
     *
     * @return
     */
    public static boolean isHasCamera() {
        if (Camera.getNumberOfCameras() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

}
