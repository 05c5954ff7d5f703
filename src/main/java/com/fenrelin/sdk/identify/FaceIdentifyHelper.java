/*
 * Opens FaceCaptureActivity with the caller's business parameters as intent extras. The caller's
 * FaceImageCallback is kept in a static slot, because a callback object cannot travel inside an
 * intent. The slot holds one callback at a time: a later request replaces one not yet taken, and
 * getFaceCallback hands it out once and empties it.
 */
package com.fenrelin.sdk.identify;

import android.app.Activity;
import android.content.Intent;

public class FaceIdentifyHelper {

    public interface FaceImageCallback {
        void onFaceResult(int errorCode, String data);
    }

    /* Callback */
    private static FaceImageCallback FACE_CALLBACK = null;

    /**
     * 获取人脸图片，结果通过 FaceImageCallback 返回
     */
    public static void getFaceImageAsync(final Activity activity,
                                         FaceImageCallback faceImageCallback,
                                         String businessId,
                                         String appName,
                                         String appAuthorityKey,
                                         String verifyBusinessType,
                                         int faceConfig) {
        getFaceImageImpl(activity, faceImageCallback, businessId, appName, appAuthorityKey, verifyBusinessType, faceConfig);
    }

    private static void getFaceImageImpl(final Activity activity,
                                         FaceImageCallback faceImageCallback,
                                         String businessId,
                                         String appName,
                                         String appAuthorityKey,
                                         String verifyBusinessType,
                                         int faceConfig) {
        // 设置相关的Callback
        setFaceCallback(faceImageCallback);
        // 跳转采集界面
        Intent faceIntent = new Intent();
        // Each value is stored under its own parameter name as the key; faceConfig goes in as an
        // int extra.
        faceIntent.putExtra("businessId", businessId);
        faceIntent.putExtra("appName", appName);
        faceIntent.putExtra("appAuthorityKey", appAuthorityKey);
        faceIntent.putExtra("verifyBusinessType", verifyBusinessType);
        faceIntent.putExtra("faceConfig", faceConfig);
        faceIntent.setClass(activity, com.fenrelin.sdk.identify.FaceCaptureActivity.class);
        // Started with startActivity, so no activity result is delivered back to the caller's
        // onActivityResult.
        activity.startActivity(faceIntent);
    }
    /**
     * Read-and-clear: a second call returns null until setFaceCallback runs again.
     */
    public static FaceImageCallback getFaceCallback() {
        FaceImageCallback callback = FACE_CALLBACK;
        FACE_CALLBACK = null; // 获取后清空，保证只可调用一次
        return callback;
    }

    private static void setFaceCallback(FaceImageCallback callback) {
        FACE_CALLBACK = callback;
    }

}
