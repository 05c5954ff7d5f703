package com.fenrelin.sdk.result;

/**
 * The outcome of a face check. A new callback registers itself in FaceResultCallbackCache under its hash code,
 * which is what the face screens are handed (the "callback" extra) to find it again.
 */
public abstract class FaceResultCallback {

    public FaceResultCallback() {
        FaceResultCallbackCache.putResultCallback(this);
    }

    public abstract void onFaceVerifySuccess(int code, String message);

    public abstract void onFaceVerifyFailure(int code, String message);
}
