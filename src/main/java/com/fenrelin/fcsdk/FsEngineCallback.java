package com.fenrelin.fcsdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

/** What the face liveness engine reports: its start, and the end of a detection (the face pictures, their data, the status). */
public interface FsEngineCallback {
    void onFaceSdkInitResult(int status, String message);

    void onFaceDetectCallBack(List<Bitmap> faces, List<byte[]> images, Bundle data, int status, int errorCode);
}
