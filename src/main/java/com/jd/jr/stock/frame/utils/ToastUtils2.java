package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.widget.Toast;

import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.frame.widget.DismissableDialog;

/** Short messages (toasts) and the loading dialog. */
public class ToastUtils2 {


    private static Toast toast;

    /** Shows the text as a short toast, replacing the one still on screen. Empty text shows nothing. */
    private static void toast(Context context, String text, int duration) {
        if (context == null) context = AppContextUtils.getAppContext();
        if (context == null || text == null || text.trim().length() == 0) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }

    public static DismissableDialog createLoadingDialog(android.content.Context p0, android.content.DialogInterface.OnCancelListener p1) {
        return DismissableDialog.show(p0, "", true, p1);
    }

    public static void show(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void show(android.content.Context p0, String p1, boolean p2) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void show(String p0) {
        toast(null, p0, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showHintToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showMessage(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static DismissableDialog showProgressDialog(android.content.Context p0, android.content.DialogInterface.OnCancelListener p1) {
        return DismissableDialog.show(p0, "", true, p1);
    }

    public static void showToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showToast(Object p0, String p1) {
        toast(null, p1, Toast.LENGTH_SHORT);
    }

    public static void showToast(String p0) {
        toast(null, p0, Toast.LENGTH_SHORT);
    }

    public static void showToastWarn(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }
}
