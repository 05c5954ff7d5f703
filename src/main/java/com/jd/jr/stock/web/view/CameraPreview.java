/*
 * Drives a camera it is handed from its surface's lifecycle: creation notifies the listener and
 * then starts the preview, a change restarts it, and destruction releases the camera. After
 * release the field is null, so every later callback does nothing.
 */
package com.jd.jr.stock.web.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the given camera's preview while its surface exists (the listener hears when the surface is created,
 * to size it) and releases the camera when the surface goes away.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnSurfaceCreatedListener {
        void created();
    }

    private Camera camera;
    private OnSurfaceCreatedListener listener;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (listener != null) {
            listener.created();
        }
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null || camera == null) {
            return;
        }
        // The preview must be stopped before the display is set again for the new size or format.
        camera.stopPreview();
        startPreview(holder);
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        // If setPreviewDisplay fails, the error is printed and the preview stays off.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
