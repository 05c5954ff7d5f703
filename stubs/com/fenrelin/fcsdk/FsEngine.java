package com.fenrelin.fcsdk;

import android.content.Context;
import android.os.Bundle;

import com.fenrelin.sdk.manager.FrameInfo;

/**
 * Stand-in for the face liveness engine (a native detection model, not rebuilt): it starts, takes its
 * configuration and the camera's preview frames, and finds no face in them (each frame answers -1), so a
 * check ends on the screens' time-out or cancel paths. resume and release just restart or stop the count.
 */
public class FsEngine {
    private static final FsEngine INSTANCE = new FsEngine();

    private FsEngineCallback callback;
    private Bundle config = new Bundle();
    private int frames;
    private boolean started;

    public static FsEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void setFaceSDKCallback(FsEngineCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean initFaceSDKModel(Context context) {
        started = true;
        if (callback != null) {
            callback.onFaceSdkInitResult(0, "");
        }
        return true;
    }

    public synchronized void setFaceSDKConfig(Bundle config) {
        this.config = config == null ? new Bundle() : config;
    }

    /** Counts the frame; no face is found in it. */
    public synchronized int detectFaceSDKFrame(byte[] frame, Bundle frameConfig) {
        if (!started || frame == null) {
            return -2;
        }
        frames++;
        return -1;
    }

    /** What the engine saw since the last resume: the frames counted, none with a face. */
    public synchronized FrameInfo getFaceSDKFrameInfo() {
        FrameInfo info = new FrameInfo();
        info.setFrame_num(frames);
        return info;
    }

    public synchronized void detectFaceSDKResume() {
        frames = 0;
    }

    public synchronized void release() {
        started = false;
        frames = 0;
        callback = null;
    }
}
