package com.selroza.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/** Alert, confirm and custom-view dialogs, one on screen at a time. */
public class DialogUtil {


    private static DialogUtil instance;
    /** The dialog on screen, if any. */
    private AlertDialog dialog;

    public static synchronized DialogUtil getInstance() {
        if (instance == null) instance = new DialogUtil();
        return instance;
    }

    public static DialogUtil create() {
        return getInstance();
    }

    /**
     * Shows a dialog: a title, a message or view, and up to three buttons, each with its click
     * listener (null only closes the dialog). Replaces the dialog still on screen.
     */
    private AlertDialog show(Context context, String title, CharSequence message, View view, boolean cancelable,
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

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }
}
