package com.jd.jr.stock.web.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

/**
 * Screen and camera sizes of the ID-card scan: the screen (src), the preview surface (the whole screen), and
 * the camera preview size closest to the screen's shape.
 */
public class CameraParametersUtils {
    public int srcWidth;
    public int srcHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public int preWidth;
    public int preHeight;

    public CameraParametersUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // the scan runs in landscape: width is the longer side
        srcWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        srcHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        surfaceWidth = srcWidth;
        surfaceHeight = srcHeight;
    }

    /** Lets the scan use the whole screen: the navigation buttons are hidden. */
    public void hiddenVirtualButtons(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Picks the preview size whose shape is closest to the screen's, the larger one on a tie. */
    public void getCameraPreParameters(Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        float screen = (float) srcWidth / srcHeight;
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            float diff = Math.abs((float) s.width / s.height - screen);
            if (best == null) {
                best = s;
                continue;
            }
            float bestDiff = Math.abs((float) best.width / best.height - screen);
            if (diff < bestDiff || diff == bestDiff && s.width > best.width) {
                best = s;
            }
        }
        preWidth = best.width;
        preHeight = best.height;
    }
}
