package com.fenrelin.sdk.request;

/** The answer of a face SDK request: the body of a successful one, else a code and message. */
public interface FaceRequestCallback {

    void onSuccess(String result);

    void onFailInCurentThread(int retCode, String errorMessage);
}
