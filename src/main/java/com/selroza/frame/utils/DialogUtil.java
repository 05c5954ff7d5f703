/*
 * Gives pages one DialogUtil whose calls all end in DialogUtils: the private show builds a dialog
 * from title, message, optional view, cancelable flag and parallel arrays of button texts and
 * listeners, and the static helpers either feed it or call DialogUtils' own showDialog overloads.
 * dismiss, getDialog and keep act on the dialog DialogUtils holds, not on one kept here.
 */
package com.selroza.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Alert, confirm and custom-view dialogs (shown as DialogUtils shows them, one at a time). */
public class DialogUtil {


    private static DialogUtil instance;

    /**
     * Built on the first call; synchronized so two threads cannot each create one.
     */
    public static synchronized DialogUtil getInstance() {
        if (instance == null) instance = new DialogUtil();
        return instance;
    }

    public static DialogUtil create() {
        return getInstance();
    }

    private AlertDialog show(Context context, String title, CharSequence message, View view, boolean cancelable,
                             String[] buttons, DialogInterface.OnClickListener[] listeners) {
        return DialogUtils.getInstance().show(context, title, message, view, cancelable, buttons, listeners);
    }

    public void dismiss() {
        DialogUtils.getInstance().dismiss();
    }

    public AlertDialog getDialog() {
        return DialogUtils.getInstance().getDialog();
    }

    private void keep(AlertDialog shown) {
        DialogUtils.getInstance().keep(shown);
    }

    public static AlertDialog showConfirmDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        // Button i gets listener i: positive text and listener first, negative second; no title or
        // view, and cancelable.
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return DialogUtils.showDialog(context, title, message, buttonText, listener);
    }

    /** A dialog that holds just the view (a menu that closes itself), closed by a tap outside. */
    public static AlertDialog showDialog(Context context, View view) {
        // Zero-length arrays give no buttons, and title and message are null, so only the view
        // shows.
        return getInstance().show(context, null, null, view, true, new String[0], new DialogInterface.OnClickListener[0]);
    }

    public static AlertDialog showDialog(Context context, boolean cancelable, float p2, Object p3, boolean p4, View view, Object p6, Object p7, Object p8, Object p9) {
        // Every argument passes through unchanged to showCustomDialog and on to DialogUtils; the
        // p-named values are not read here.
        return showCustomDialog(context, cancelable, p2, p3, p4, view, p6, p7, p8, p9);
    }

    public static AlertDialog showCustomDialog(android.content.Context context, boolean cancelable, float p2, Object p3, boolean p4, android.view.View view, Object p6, Object p7, Object p8, Object p9) {
        return DialogUtils.showDialog(context, cancelable, p2, p3, p4, view, p6, p7, p8, p9);
    }
}
