/*
 * Holds one process-wide FaceLoginRequest in a static field; SDKCommonHelper reads it, so it must
 * be set before any login verification request.
 */
package com.fenrelin.sdk.configure;

import entity.FaceLoginRequest;

public class LoginRequestSetting {

    private static FaceLoginRequest faceLoginRequest; // 人脸登录请求的设置

    public static FaceLoginRequest getFaceLoginRequest() {
        return faceLoginRequest;
    }

    public static void setFaceLoginRequest(FaceLoginRequest faceLoginRequest) {
        LoginRequestSetting.faceLoginRequest = faceLoginRequest;
    }
}
