package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.widget.Toast;

import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.frame.widget.DismissableDialog;

/** Short messages (toasts) and the loading dialog. */
public class ToastUtils {


    private static Toast toast;

    /** Shows the text as a short toast, replacing the one still on screen. Empty text shows nothing. */
    static void toast(Context context, String text, int duration) {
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

    public static void show(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showConfirmDialog(android.content.Context p0, String p1, android.content.DialogInterface.OnClickListener p2) {
        new android.app.AlertDialog.Builder(p0).setMessage(p1).setPositiveButton(android.R.string.ok, p2).setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void showErrorToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showHintToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static LoadingDialog showLoadingDialog(android.content.Context p0, String p1, boolean p2, android.content.DialogInterface.OnCancelListener p3) {
        return LoadingDialog.show(p0, p1, p2, p3);
    }

    public static void showMessage(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showNotice(android.content.Context p0, String p1, boolean p2) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    /** Shows the string resource as a short toast. */
    public static void showResToast(android.content.Context p0, int resId) {
        if (p0 == null) p0 = AppContextUtils.getAppContext();
        if (p0 != null) toast(p0, p0.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastById(android.content.Context p0, int resId) {
        showResToast(p0, resId);
    }

    /** Shows the text as a short toast in the middle of the screen. */
    public static void showCenterToast(android.content.Context p0, String p1) {
        if (p0 == null) p0 = AppContextUtils.getAppContext();
        if (p0 == null || p1 == null || p1.trim().length() == 0) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(p0.getApplicationContext(), p1, Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShort(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showTextToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showTip(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    /** The text of a string resource. */
    public static void showToast(android.content.Context p0, int resId) {
        showResToast(p0, resId);
    }

    public static void showToast(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showToast(android.content.Context p0, String p1, boolean p2) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }

    public static void showToastFail(android.content.Context p0, String p1) {
        toast(p0, p1, Toast.LENGTH_SHORT);
    }
}
