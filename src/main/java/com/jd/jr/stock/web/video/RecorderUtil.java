package com.jd.jr.stock.web.video;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.Surface;

import com.jd.jr.stock.web.app.AccountParams;
import com.selroza.web.video.RecorderConfig;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class RecorderUtil {

    public static ContentValues videoContentValues = null;

    /**
     * Always returns a path to the same file name, so a new recording replaces the previous one in
     * that folder. With cameraFlag the account folder is created if missing, otherwise publicDir
     * must be non-null.
     */
    private static String genrateFilePath(Context context, String uriStr,
                                          boolean cameraFlag, File publicDir) {
        String filePath="";
        String dirPath=AccountParams.CHECK_VIDEO_DIR_PATH;
        if (cameraFlag){
            File fileDir = new File(dirPath);
            if(!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
        }else{
            dirPath=publicDir.getAbsolutePath();
        }

        filePath = dirPath + "/video_check.mp4";

        return filePath;
    }

    public static List<Camera.Size> getResolutionList(Camera camera) {
        Camera.Parameters p = camera.getParameters();
        return p.getSupportedPreviewSizes();
    }

    /**
     * Ascending by height, then by width, e.g. 640x480 sorts before 1280x720.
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


    /** Audio samples per second the witness video is recorded with. */
    private static final int SAMPLE_RATE = 44100;

    /**
     * The witness video's file (in the account folder, created if missing); the media-store values of
     * the video (videoContentValues) are prepared for it.
     */
    public static String getVideoPath(Context context) {
        String path = genrateFilePath(context, null, true, null);
        videoContentValues = new ContentValues();
        videoContentValues.put(MediaStore.Video.Media.TITLE, "video_check");
        videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoContentValues.put(MediaStore.Video.Media.DATA, path);
        return path;
    }

    /** The cover picture of the witness video, beside it. */
    public static String getFirstFramePath(Context context) {
        return AccountParams.CHECK_VIDEO_DIR_PATH + "video_check.jpg";
    }

    /** mp4 with H.264 video (FFmpeg codec id 28) and AAC audio (86018), 10 frames a second, at the given quality. */
    public static RecorderConfig getRecorderConfig(int quality) {
        return new RecorderConfig("mp4", SAMPLE_RATE, 10, 28, 86018, quality, 500000, 64000);
    }

    /** Microseconds of audio in the given number of samples. */
    public static int getTimeStampFromSamples(int samples) {
        return (int) (samples * 1000000L / SAMPLE_RATE);
    }

    /** The rotation that shows the camera's preview upright on the activity's screen. */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
