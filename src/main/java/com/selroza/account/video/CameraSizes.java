package com.selroza.account.video;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

/**
 * The picture sizes a camera offers, and their order (smallest first, by width then height).
 */
public class CameraSizes {

    public static List<Camera.Size> getSupportedSizes(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    public static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            return a.width != b.width ? a.width - b.width : a.height - b.height;
        }
    }
}
