/*
 * Shows short toasts and a few dialogs. All text toasts go through toast or showCenterToast, which
 * share the static toast field: each new toast cancels the one before, so rapid calls replace
 * messages rather than queue them. A null context falls back to the app context from
 * AppContextUtils, and null or blank text shows nothing. Resource toasts resolve the string first
 * and then take the same path.
 */
package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.widget.Toast;

import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.frame.widget.DismissableDialog;

/** Short messages (toasts) and the loading dialog. */
public class ToastUtils {


    /**
     * The toast last shown, or null after cancel; every method that shows a toast shares it.
     */
    private static Toast toast;

    /** Shows the text as a short toast, replacing the one still on screen. Empty text shows nothing. */
    static void toast(Context context, String text, int duration) {
        if (context == null) context = AppContextUtils.getAppContext();
        if (context == null || text == null || text.trim().length() == 0) return;
        if (toast != null) toast.cancel();
        // The application context is used so the toast keeps no reference to the activity passed
        // in.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    /**
     * Hides the current toast, if there is one, and clears the field.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void show(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showConfirmDialog(android.content.Context context, String message, android.content.DialogInterface.OnClickListener okListener) {
        // OK runs okListener; Cancel has no listener, so it only closes the dialog. There is no
        // context fallback here, so the context must be one that can show a dialog, such as an
        // activity.
        new android.app.AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void showErrorToast(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showHintToast(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static LoadingDialog showLoadingDialog(android.content.Context context, String message, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
        // Returns the dialog from LoadingDialog.show for the caller to keep.
        return LoadingDialog.show(context, message, cancelable, cancelListener);
    }

    public static void showMessage(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(android.content.Context context, String text, boolean p2) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows the string resource as a short toast. */
    public static void showResToast(android.content.Context context, int resId) {
        if (context == null) context = AppContextUtils.getAppContext();
        // The context is resolved before getString because the resource lookup needs one; with no
        // context at all nothing is shown.
        if (context != null) toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastById(android.content.Context context, int resId) {
        showResToast(context, resId);
    }

    /** Shows the text as a short toast in the middle of the screen. */
    public static void showCenterToast(android.content.Context context, String text) {
        if (context == null) context = AppContextUtils.getAppContext();
        if (context == null || text == null || text.trim().length() == 0) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // The same steps as toast, with centre gravity set before show; it also replaces the
        // previous toast.
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShort(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextToast(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /** The text of a string resource. */
    public static void showToast(android.content.Context context, int resId) {
        showResToast(context, resId);
    }

    public static void showToast(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(android.content.Context context, String text, boolean p2) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastFail(android.content.Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }
}
