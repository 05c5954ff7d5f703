package com.selroza.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/** Alert, confirm and custom-view dialogs, one on screen at a time. */
public class DialogUtils {


    private static DialogUtils instance;
    /** The dialog on screen, if any. */
    private AlertDialog dialog;

    public static synchronized DialogUtils getInstance() {
        if (instance == null) instance = new DialogUtils();
        return instance;
    }

    public static DialogUtils create() {
        return getInstance();
    }

    /**
     * Shows a dialog: a title, a message or view, and up to three buttons, each with its click
     * listener (null only closes the dialog). Replaces the dialog still on screen.
     */
    public AlertDialog show(Context context, String title, CharSequence message, View view, boolean cancelable,
                             String[] buttons, DialogInterface.OnClickListener[] listeners) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return null;
        dismiss();
        AlertDialog.Builder b = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (title != null && title.length() > 0) b.setTitle(title);
        if (message != null) b.setMessage(message);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            b.setView(view);
        }
        if (buttons.length > 0 && buttons[0] != null) b.setPositiveButton(buttons[0], listeners[0]);
        if (buttons.length > 1 && buttons[1] != null) b.setNegativeButton(buttons[1], listeners[1]);
        if (buttons.length > 2 && buttons[2] != null) b.setNeutralButton(buttons[2], listeners[2]);
        dialog = b.show();
        if (view instanceof com.jd.jr.stock.frame.widget.CustomDialogView) ((com.jd.jr.stock.frame.widget.CustomDialogView) view).dialog = dialog;
        return dialog;
    }

    /** Closes the dialog on screen. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
        dialog = null;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /** Keeps a dialog shown elsewhere as the one on screen. */
    public void keep(AlertDialog shown) {
        dialog = shown;
    }

    public static void clear(android.content.Context p0) {
        getInstance().dismiss();
    }

    public static void dismiss(android.content.Context p0) {
        getInstance().dismiss();
    }

    public static void dismissDialog(android.content.Context p0) {
        getInstance().dismiss();
    }

    public static AlertDialog getDialog(android.content.Context p0) {
        return getInstance().getDialog();
    }

    public static AlertDialog show(android.content.Context p0, boolean p1, float p2, Object p3, boolean p4, android.view.View p5, Object p6, Object p7, Object p8, Object p9) {
        return getInstance().show(p0, null, null, p5, p1, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showAlert(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showAlert(android.content.Context p0, String p1, String p2, String p3, Object p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p4});
    }

    public static AlertDialog showAlertDialog(android.content.Context p0, String p1, Object p2, Object p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, null, null, true, new String[]{p1, p4}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p2, p5});
    }

    public static AlertDialog showAlertDialog(android.content.Context p0, String p1, String p2, String p3, Object p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p4});
    }

    public static AlertDialog showAlertDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, Object p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p5, p7});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, Object p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, (DialogInterface.OnClickListener) p5});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showCustomConfirm(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, Object p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p5, p7});
    }

    public static AlertDialog showCustomDialog(android.content.Context p0, String p1, boolean p2, android.widget.TextView p3, String p4, Object p5, Object p6, Object p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p5});
    }

    public static AlertDialog showCustomViewDialog(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, Object p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p5, p7});
    }

    public static AlertDialog showDialog(android.content.Context p0, boolean p1, float p2, Object p3, boolean p4, android.view.View p5, Object p6, Object p7, Object p8, Object p9) {
        return getInstance().show(p0, null, null, p5, p1, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context p0, android.view.View p1) {
        return getInstance().show(p0, null, null, p1, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, android.content.DialogInterface.OnClickListener p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{p5, p7});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    /** The same with the title, message and button text as string resources. */
    public static AlertDialog showDialog(android.content.Context p0, int p1, int p2, int p3, android.content.DialogInterface.OnClickListener p4) {
        return showDialog(p0, p0.getString(p1), p0.getString(p2), p0.getString(p3), p4);
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, Object p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, (DialogInterface.OnClickListener) p5});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p4, p3}, new DialogInterface.OnClickListener[]{p5, null});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, Object p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p4});
    }

    public static AlertDialog showInfoDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public static AlertDialog showInfoDialog(android.content.Context p0, String p1, String p2, String p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p4, p3}, new DialogInterface.OnClickListener[]{p5, null});
    }

    public static AlertDialog showInfoDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showMessageDialog(android.content.Context p0, String p1, String p2, String p3, Object p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p4});
    }

    public static AlertDialog showViewDialog(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, Object p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) p5, p7});
    }
}
