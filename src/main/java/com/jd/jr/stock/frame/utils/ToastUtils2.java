package com.jd.jr.stock.frame.utils;

import android.widget.Toast;

import com.jd.jr.stock.frame.widget.DismissableDialog;

/** Short messages (toasts, shown as ToastUtils shows them) and the loading dialog. */
public class ToastUtils2 {


    public static void cancel() {
        ToastUtils.cancel();
    }

    public static void cancelToast() {
        cancel();
    }

    public static DismissableDialog createLoadingDialog(android.content.Context p0, android.content.DialogInterface.OnCancelListener p1) {
        return DismissableDialog.show(p0, "", true, p1);
    }

    public static void show(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void show(android.content.Context p0, String p1, boolean p2) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void show(String p0) {
        ToastUtils.toast(null, p0, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showHintToast(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showMessage(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static DismissableDialog showProgressDialog(android.content.Context p0, android.content.DialogInterface.OnCancelListener p1) {
        return DismissableDialog.show(p0, "", true, p1);
    }

    public static void showToast(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showToast(Object p0, String p1) {
        ToastUtils.toast(null, p1, Toast.LENGTH_SHORT);
    }

    public static void showToast(String p0) {
        ToastUtils.toast(null, p0, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(android.content.Context p0, int resId) {
        ToastUtils.showResToast(p0, resId);
    }

    public static void showResToast(android.content.Context p0, int resId) {
        ToastUtils.showResToast(p0, resId);
    }

    public static void showToastWarn(android.content.Context p0, String p1) {
        ToastUtils.toast(p0, p1, Toast.LENGTH_SHORT);
    }
}
