package com.selroza.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Alert, confirm and custom-view dialogs (shown as DialogUtils shows them, one at a time). */
public class DialogUtil {


    private static DialogUtil instance;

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

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return DialogUtils.showDialog(p0, p1, p2, p3, p4);
    }

    /** A dialog that holds just the view (a menu that closes itself), closed by a tap outside. */
    public static AlertDialog showDialog(Context context, View view) {
        return getInstance().show(context, null, null, view, true, new String[0], new DialogInterface.OnClickListener[0]);
    }

    public static AlertDialog showDialog(Context p0, boolean p1, float p2, Object p3, boolean p4, View p5, Object p6, Object p7, Object p8, Object p9) {
        return showCustomDialog(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9);
    }

    public static AlertDialog showCustomDialog(android.content.Context p0, boolean p1, float p2, Object p3, boolean p4, android.view.View p5, Object p6, Object p7, Object p8, Object p9) {
        return DialogUtils.showDialog(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9);
    }
}
