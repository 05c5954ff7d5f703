/*
 * Shows the face module's dialogs and a network toast for a given Activity. The public entry
 * points return early for a null or finishing Activity, then post the matching private builder to
 * the main-thread Handler. Each builder creates a FaceLoginResultDialog with a numeric value and a
 * FaceLoginResultDialogCallback that maps button 1 and button 2 to the caller's Runnables. The
 * failure dialog works differently: it is built on the caller's thread, and its buttons post their
 * Runnables to the main looper.
 */
package com.fenrelin.sdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.util.ToastCompat;

/**
 * 构建人脸识别模块中所有的Dialog
 */
public class FaceDialogHelper {

    /**
     * Both Runnables are empty, so neither button runs any action of its own.
     */
    public static void showNoCameraDialog(final Activity activity, int retCode) {
        showFaceVerifyFailureDialog(activity, retCode, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public static void showFaceSuccessDialog(final Activity activity, final Runnable positiveRunnable) {
        // This block returns for a null or finishing activity on every API level; only a live,
        // non-finishing activity gets past it.
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            return;
        }
        // Posting to the main looper lets callers on any thread request the dialog; it is built
        // later, on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFaceSuccessDialogImpl(activity, positiveRunnable);
            }
        });
    }

    public static void showFaceVerifyFailureDialog(final Activity activity, final int retCode,
                                                   final Runnable button1Runnable,
                                                   final Runnable button2Runnable) {
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            return;
        }
        // This call is not posted to a Handler, unlike the other entry points, so the dialog is
        // created on the caller's thread.
        showEnableFaceVerifyFailureDialogImpl(activity, retCode, button1Runnable, button2Runnable);
    }

    public static void showDisableFaceVerifyDialogBottom(final Activity activity, final Runnable disableFaceVerifyRunnable) {
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDisableFaceVerifyDialogBottomImpl(activity, disableFaceVerifyRunnable);
            }
        });
    }

    public static void showDisableFaceVerifyDialogCenter(final Activity activity, final Runnable disableFaceVerifyRunnable) {
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDisableFaceVerifyDialogCenterImpl(activity, disableFaceVerifyRunnable);
            }
        });
    }

    public static void showNoInternetDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity != null) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNoInternetToastImpl(activity);
            }
        });
    }

    /**
     * show netWork error toast
     */
    private static void showNoInternetToastImpl(Activity activity) {
        // The toast text is fixed and ignores any error detail.
        ToastCompat toast = new ToastCompat();
        toast.show(activity, "网络开小差,请稍后再试", Toast.LENGTH_SHORT);
    }

    private static void showDisableFaceVerifyDialogBottomImpl(Activity activity, final Runnable disableFaceVerifyRunnable) {
        // The value 222 passed here is the only difference from the center variant, which passes
        // 2222.
        FaceLoginResultDialog tipsDialog = new FaceLoginResultDialog(activity, 222, new FaceLoginResultDialogCallback() {
            @Override
            public void onButton1() {
                // Only button 1 runs caller code; button 2 does nothing here.
                disableFaceVerifyRunnable.run();
            }

            @Override
            public void onButton2() {

            }
        });
        tipsDialog.show();
    }

    private static void showDisableFaceVerifyDialogCenterImpl(Activity activity, final Runnable disableFaceVerifyRunnable) {
        FaceLoginResultDialog tipsDialog = new FaceLoginResultDialog(activity, 2222, new FaceLoginResultDialogCallback() {
            @Override
            public void onButton1() {
                disableFaceVerifyRunnable.run();
            }

            @Override
            public void onButton2() {

            }
        });
        tipsDialog.show();
    }

    private static void showFaceSuccessDialogImpl(Activity activity, final Runnable positiveRunnable) {
        // The dialog is built with the value 10, and only button 1 runs the caller's Runnable.
        FaceLoginResultDialog tipsDialog = new FaceLoginResultDialog(activity, 10, new FaceLoginResultDialogCallback() {
            @Override
            public void onButton1() {
                positiveRunnable.run();
            }

            @Override
            public void onButton2() {

            }
        });
        tipsDialog.show();
    }

    /**
     * This method is public, so callers can reach it directly without the liveness check in
     * showFaceVerifyFailureDialog.
     */
    public static void showEnableFaceVerifyFailureDialogImpl(Activity activity,
                                                      final int retCode,
                                                      final Runnable positiveRunnable,
                                                      final Runnable negativeRunnable) {
        // This is the only builder that passes retCode into the dialog, together with the value
        // 111.
        FaceLoginResultDialog tipsDialog = new FaceLoginResultDialog(activity, 111, retCode, new FaceLoginResultDialogCallback() {
            @Override
            public void onButton1() {
                // Both Runnables are posted to the main looper rather than run inside the button
                // handler.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(positiveRunnable);
            }

            @Override
            public void onButton2() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(negativeRunnable);
            }
        });
        tipsDialog.show();
    }

}
