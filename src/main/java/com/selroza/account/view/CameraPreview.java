/*
 * SurfaceView that shows a live preview from a Camera handed in by its creator. It is its own
 * SurfaceHolder callback: on creation it notifies the listener and starts the preview, on a
 * surface change it restarts the preview on the holder, and on destruction it releases the camera.
 */
package com.selroza.account.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {  
	  
    private SurfaceHolder surfaceHolder;  
    private Camera camera;  
    private SurfaceCreatedListener listener;
  
    public CameraPreview(Context context, Camera camera) {  
        super(context);  
  
        this.camera = camera;  
        surfaceHolder = this.getHolder();  
        surfaceHolder.addCallback(this);  

        // Push-buffer surface type is what older Android releases need for camera previews; newer
        // ones set it themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setOnSurfaceCreatedListener(SurfaceCreatedListener l) {
    	this.listener=l;
    }

  
    @Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {  
        if (surfaceHolder.getSurface() == null){  
          // preview surface does not exist  
          return; }  
          
        try {  
            // The preview is stopped before the display is re-attached after a surface change,
            // then started again.
            camera.stopPreview();  
            camera.setPreviewDisplay(holder);  
            camera.startPreview();  
        } catch (Exception e){}  
    }  
  
  
    @Override  
    public void surfaceCreated(SurfaceHolder holder) {  
        try {  
        	// The listener runs before the preview starts and must be set before the surface is
        	// created.
        	listener.onSurfaceCreated();
            camera.setPreviewDisplay(holder);  
            camera.startPreview();  
  
        } catch (Exception e) {}  
    }  
  
    @Override  
    public void surfaceDestroyed(SurfaceHolder holder) {  
        if (camera != null)  
        {  
            // Clears the preview callback before release; afterwards this view holds no camera,
            // and the Camera object its creator passed in is released.
            camera.setPreviewCallback(null);  
            camera.release();  
            camera = null;  
        }   
    }

    public interface SurfaceCreatedListener {

    	public void onSurfaceCreated();

	}  
  
}
