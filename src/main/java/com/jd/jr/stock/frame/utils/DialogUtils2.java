package com.jd.jr.stock.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.selroza.frame.utils.DialogUtils;

/** Alert, confirm and custom-view dialogs (shown as DialogUtils shows them, one at a time). */
public class DialogUtils2 {


    private static DialogUtils2 instance;

    public static synchronized DialogUtils2 getInstance() {
        if (instance == null) instance = new DialogUtils2();
        return instance;
    }

    public static DialogUtils2 create() {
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

    public static AlertDialog createDialog(android.content.Context p0) {
        return new AlertDialog.Builder(p0).create();
    }

    public static AlertDialog getDialog(android.content.Context p0) {
        return getInstance().getDialog();
    }

    public static void release(android.content.Context p0) {
        getInstance().dismiss();
    }

    public static void releaseDialogs(android.content.Context p0) {
        getInstance().dismiss();
    }

    public static AlertDialog show(android.content.Context p0, android.view.View p1) {
        return getInstance().show(p0, null, null, p1, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showAlertDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showConfirmDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6, boolean p7, boolean p8) {
        return getInstance().show(p0, p1, p2, null, p7, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showCustomDialog(android.content.Context p0, android.view.View p1) {
        return getInstance().show(p0, null, null, p1, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showCustomDialog(android.content.Context p0, String p1, boolean p2, android.view.View p3, String p4, android.content.DialogInterface.OnClickListener p5, String p6, android.content.DialogInterface.OnClickListener p7) {
        return getInstance().show(p0, p1, null, p3, p2, new String[]{p4, p6}, new DialogInterface.OnClickListener[]{p5, p7});
    }

    public static AlertDialog showDialog(android.content.Context p0, android.view.View p1) {
        return getInstance().show(p0, null, null, p1, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public static AlertDialog showDialog(android.content.Context p0, android.view.View p1, float p2) {
        return getInstance().show(p0, null, null, p1, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, Object p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, (DialogInterface.OnClickListener) p5});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, boolean p5, boolean p6) {
        return getInstance().show(p0, p1, p2, null, p5, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6, boolean p7, boolean p8) {
        return getInstance().show(p0, p1, p2, null, p7, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4, String p5, android.content.DialogInterface.OnClickListener p6, android.content.DialogInterface.OnDismissListener p7) {
        AlertDialog shown = getInstance().show(p0, p1, p2, null, true, new String[]{p3, p5}, new DialogInterface.OnClickListener[]{p4, p6});
        if (shown != null && p7 != null) shown.setOnDismissListener(p7);
        return shown;
    }

    public static AlertDialog showDialog(android.content.Context p0, String p1, String p2, String p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p4, p3}, new DialogInterface.OnClickListener[]{p5, null});
    }

    public static AlertDialog showDialogWithActions(android.content.Context p0, String p1, String p2, String p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p4, p3}, new DialogInterface.OnClickListener[]{p5, null});
    }

    public static AlertDialog showInfoDialog(android.content.Context p0, String p1, String p2, String p3, android.content.DialogInterface.OnClickListener p4) {
        return getInstance().show(p0, p1, p2, null, true, new String[]{p3}, new DialogInterface.OnClickListener[]{p4});
    }

    public static AlertDialog showItemsDialog(android.content.Context p0, String[] p1, android.content.DialogInterface.OnClickListener p2) {
        getInstance().dismiss();
        AlertDialog shown = new AlertDialog.Builder(p0).setItems(p1, p2).show();
        getInstance().keep(shown);
        return shown;
    }

    public static AlertDialog showListDialog(android.content.Context p0, String[] p1, android.content.DialogInterface.OnClickListener p2) {
        getInstance().dismiss();
        AlertDialog shown = new AlertDialog.Builder(p0).setItems(p1, p2).show();
        getInstance().keep(shown);
        return shown;
    }

    public static AlertDialog showMessageDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return getInstance().show(p0, null, p1, null, true, new String[]{p2, p4}, new DialogInterface.OnClickListener[]{p3, p5});
    }

    public AlertDialog showTipDialog(android.content.Context p0, String p1, String p2, android.content.DialogInterface.OnClickListener p3, String p4, android.content.DialogInterface.OnClickListener p5) {
        return showMessageDialog(p0, p1, p2, p3, p4, p5);
    }
}
