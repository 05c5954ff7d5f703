/*
 * Launches the face verification and identification activities after checking that the camera is
 * available. Each Poxy method stores its request in static fields. If the camera check fails,
 * those fields wait for CameraPermissionActivity to resume the flow through
 * startFaceVerifyActivity or startFaceIdentifyActivity, with serviceType 0 or 2 saying which one,
 * or through handlerPermissionDenied. Because one set of static fields holds the request, a second
 * Poxy call before the first one finishes overwrites it. release clears the fields after launch.
 */
package com.fenrelin.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.util.HardwareCheck;

import com.fenrelin.sdk.identify.FaceIdentifyActivity;
import com.fenrelin.sdk.manager.CameraPermissionActivity;
import com.fenrelin.sdk.manager.FaceInvisibleActivity;
import com.fenrelin.sdk.manager.FaceManagerActivity;
import com.fenrelin.sdk.manager.FaceVisibleActivity;
import com.fenrelin.sdk.result.FaceResultCallback;

/**
 * 构建入口Activity，该帮助类只能被串行调用。
 */
public class FaceActivityHelper {

    /**
     * This request state is shared between a Poxy call and the later resume call.
     */
    private static String pin;
    private static String business;
    private static String action;
    private static String idCardFaceToken;
    private static boolean visible;
    private static FaceResultCallback callback;

    /**
     * 进入管理界面
     */
    public static void enterFaceManagerActivity(Context context, String pin) {
        // The manager screen receives only the pin; no static state is stored.
        Intent intent = new Intent(context, FaceManagerActivity.class);
        intent.putExtra("pin", pin);
        context.startActivity(intent);
    }


    /**
     * 开启人脸验证。前置检测和权限模块。
     */
    public static void startFaceVerifyActivityPoxy(Activity activity, String pin, String business, boolean visible, String action, FaceResultCallback callback) {
        FaceActivityHelper.pin = pin;
        FaceActivityHelper.visible = visible;
        FaceActivityHelper.business = business;
        FaceActivityHelper.action = action;
        FaceActivityHelper.callback = callback;
        // When the check returns false, the stored fields stay set until a later start or
        // handlerPermissionDenied call uses them.
        if (checkPermission(activity, 0)) {
            startFaceVerifyActivity(activity);
        }
    }

    /**
     * 开启人脸验证。调用权限模块对应的activity时，调用此方法。
     */
    public static void startFaceVerifyActivity(Activity activity) {
        // This reads the static fields, so it assumes a Poxy method has filled them.
        if (visible) {
            startFaceVisibleActivity(business, action, activity, pin, callback);//有UI
        } else {
            startFaceInvisibleActivity(business, action, activity, pin, callback);//无UI
        }
        // release does not reset visible, so visible keeps the last value set.
        release();
    }

    /**
     * 开启有UI的人脸验证
     */
    private static void startFaceVisibleActivity(String business, String action, Activity activity, String pin, FaceResultCallback callback) {
        // Any exception here, including one from a null callback, is logged and not passed to
        // the caller.
        try {
            Intent intent = new Intent(activity, FaceVisibleActivity.class);
            intent.putExtra("pin", pin);
            intent.putExtra("service", business);
            intent.putExtra("action", action);
            // Only the callback's hashCode goes into the intent, not the callback object itself.
            intent.putExtra("callback", callback.hashCode());
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("FaceActivityHelper", "start visible verification failed", e);
        }
    }

    /**
     * 开启无UI的人脸验证
     */
    private static void startFaceInvisibleActivity(String business, String action, Activity activity, String pin, FaceResultCallback callback) {
        try {
            Intent intent = new Intent(activity, FaceInvisibleActivity.class);
            intent.putExtra("pin", pin);
            intent.putExtra("service", business);
            intent.putExtra("action", action);
            intent.putExtra("callback", callback.hashCode());
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("FaceActivityHelper", "start invisible verification failed", e);
        }
    }

    /**
     * 开启人脸识别。前置检测和权限模块。
     */
    public static void startFaceIdentifyActivityPoxy(Activity activity, String idCardFaceToken, String business, String action, FaceResultCallback callback) {
        FaceActivityHelper.idCardFaceToken = idCardFaceToken;
        FaceActivityHelper.business = business;
        FaceActivityHelper.action = action;
        FaceActivityHelper.callback = callback;
        // serviceType 2 marks identification here, where the verify path uses 0.
        if (checkPermission(activity, 2)) {
            startFaceIdentifyActivity(activity);
        }
    }

    /**
     * 开启人脸识别。调用权限模块对应的activity时，调用此方法。
     */
    public static void startFaceIdentifyActivity(Activity activity) {
        // There is no try/catch here, unlike the verify starters, so an exception from
        // callback.hashCode() or startActivity reaches the caller.
        Intent intent = new Intent(activity, FaceIdentifyActivity.class);
        intent.putExtra("idCardFaceToken", idCardFaceToken);
        intent.putExtra("service", business);
        intent.putExtra("action", action);
        intent.putExtra("callback", callback.hashCode());
        activity.startActivity(intent);
        release();
    }

    /**
     * 人脸模块权限
     */
    public static boolean checkPermission(Activity activity, int serviceType) {
        boolean isReady = true;
        if (!(HardwareCheck.isCameraAvailable())) {
            isReady = false;
            // On API 23 and later the permission screen is launched. On older versions failure is
            // reported at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(activity, CameraPermissionActivity.class);
                intent.putExtra("serviceType", serviceType);
                activity.startActivity(intent);
            } else {
                handlerPermissionDenied();
            }
        }
        return isReady;
    }


    /**
     * 用户拒绝授权
     */
    public static void handlerPermissionDenied() {
        // With no stored callback, nothing is reported and the fields are not released.
        if (callback != null) {
            callback.onFaceVerifyFailure(11111, "相机功能好像有问题哦~您可以去设置里检查是否开启相机权限");
            release();
        }
    }

    /**
     * This clears everything except visible.
     */
    private static void release() {
        pin = null;
        business = null;
        action = null;
        idCardFaceToken = null;
        callback = null;
    }

}
