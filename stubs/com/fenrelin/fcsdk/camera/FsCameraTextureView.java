package com.fenrelin.fcsdk.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** Stand-in for the face SDK's camera preview view (a device piece): a plain TextureView with its camera proxy. */
public class FsCameraTextureView extends TextureView {
    private final FsCameraProxy cameraProxy = new FsCameraProxy();

    public FsCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FsCameraProxy getCameraProxy() {
        return cameraProxy;
    }
}
