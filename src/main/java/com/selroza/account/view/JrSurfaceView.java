/*
 * SurfaceView declared from XML with a transparent pixel format and push-buffer type, whose only
 * surface work is closing the shared CameraManager camera when its surface is destroyed.
 */
package com.selroza.account.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selroza.account.camera.CameraManager;

public class JrSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private Context context;
	public JrSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);  
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The created and changed callbacks do nothing, so the surface going away is the only
		// point where this view asks CameraManager to close the camera.
		CameraManager.getInstance().closeCamera();
	}
}
