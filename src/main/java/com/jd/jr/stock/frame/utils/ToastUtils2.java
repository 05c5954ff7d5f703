/*
 * Forwards every message call to ToastUtils as a short toast, or to its showResToast for a
 * resource id, and opens the spinner-only loading dialog through DismissableDialog.show. The many
 * names lead to the same few calls, and the class holds no state of its own.
 */
package com.jd.jr.stock.frame.utils;

import android.widget.Toast;

import com.jd.jr.stock.frame.widget.DismissableDialog;

/** Short messages (toasts, shown as ToastUtils shows them) and the loading dialog. */
public class ToastUtils2 {


    public static void cancel() {
        ToastUtils.cancel();
    }

    /**
     * Same as cancel: it ends in ToastUtils.cancel.
     */
    public static void cancelToast() {
        cancel();
    }

    /**
     * Passes an empty message, so DismissableDialog shows the spinner alone. Cancelable true lets
     * back cancel it and run cancelListener, while outside taps do not (show turns those off). The
     * dialog is already showing when it is returned, and the caller must dismiss it.
     */
    public static DismissableDialog createLoadingDialog(android.content.Context context, android.content.DialogInterface.OnCancelListener cancelListener) {
        return DismissableDialog.show(context, "", true, cancelListener);
    }

    /**
     * Every text overload sends Toast.LENGTH_SHORT; none of them offers a long duration.
     */
    public static void show(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(android.content.Context context, String text, boolean p2) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        ToastUtils.toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showHintToast(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The same call as createLoadingDialog, under another name.
     */
    public static DismissableDialog showProgressDialog(android.content.Context context, android.content.DialogInterface.OnCancelListener cancelListener) {
        return DismissableDialog.show(context, "", true, cancelListener);
    }

    public static void showToast(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Object p0, String text) {
        ToastUtils.toast(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        ToastUtils.toast(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * Resource-id messages go to ToastUtils.showResToast rather than toast; showResToast below
     * makes the same call.
     */
    public static void showToastRes(android.content.Context context, int resId) {
        ToastUtils.showResToast(context, resId);
    }

    public static void showResToast(android.content.Context context, int resId) {
        ToastUtils.showResToast(context, resId);
    }

    public static void showToastWarn(android.content.Context context, String text) {
        ToastUtils.toast(context, text, Toast.LENGTH_SHORT);
    }
}
