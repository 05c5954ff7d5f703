package com.jd.jr.stock.web.video;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Camera;

import com.jd.jr.stock.web.app.AccountParams;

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
        String v=AccountParams.CHECK_VIDEO_DIR_PATH;
        if (cameraFlag){
            File fileDir = new File(v);
            if(!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
        }else{
            v=publicDir.getAbsolutePath();
        }

        filePath = v + "/video_check.mp4";

        return filePath;
    }

    public static List<Camera.Size> getResolutionList(Camera camera) {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> previewList = p.getSupportedPreviewSizes();
        return previewList;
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

}
