package com.fenrelin.sdk.service;

import android.app.Activity;
import android.util.Base64;

import com.fenrelin.sdk.helper.SDKCommonHelper;

/**
 * Hands the face the liveness engine found to the server's face verification (the face-data request of
 * SDKCommonHelper), with the face image as Base64 text; the result goes to the screen's interface.
 */
public class FaceServiceRouter {

    public static void handleDetectFace(Activity activity, String pin, String service, String action, boolean visible,
                                        byte[] faceImg, boolean late, FaceVerifyInterface callback) {
        String faceData = faceImg == null ? "" : Base64.encodeToString(faceImg, Base64.NO_WRAP);
        SDKCommonHelper.verifyFaceLogin(activity, pin, faceData, late, callback);
    }
}
