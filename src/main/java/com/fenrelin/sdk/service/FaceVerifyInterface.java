package com.fenrelin.sdk.service;

/** How a face check's server verification reports to its screen. */
public interface FaceVerifyInterface {

    void JDCNLiveStartLoading(int actionId);

    void JDCNLiveStopLoading(int policy);

    void onFaceVerifyFailure(int errorCode, String error);

    void onFaceVerifySuccess(int resultCode, String verifyToken);

    void onFaceNetworkVerifyFailure(int errorCode, String error);
}
