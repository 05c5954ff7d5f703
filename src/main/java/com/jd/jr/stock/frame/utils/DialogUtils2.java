/*
 * Shows alert, confirm, custom-view and list dialogs from static helpers that all go through
 * getInstance(). Every helper except the list ones calls the private show method. That method
 * passes a title, message, optional view, cancelable flag and parallel arrays of button texts and
 * listeners on to DialogUtils.getInstance().show. This class holds no dialog itself. dismiss,
 * getDialog and keep all act on the dialog held by DialogUtils, so they reach dialogs shown by any
 * caller of DialogUtils, not only by this class. The list helpers build their dialog here and then
 * hand it over with keep.
 */
package com.jd.jr.stock.frame.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.selroza.frame.utils.DialogUtils;

/** Alert, confirm and custom-view dialogs (shown as DialogUtils shows them, one at a time). */
public class DialogUtils2 {


    /**
     * Created lazily on first use. It has no fields of its own, so every call through it ends in
     * DialogUtils.
     */
    private static DialogUtils2 instance;

    /**
     * synchronized makes the null check and the assignment one step, so threads calling this at
     * the same time get the same object.
     */
    public static synchronized DialogUtils2 getInstance() {
        if (instance == null) instance = new DialogUtils2();
        return instance;
    }

    /**
     * Returns the shared instance; it never makes a new one.
     */
    public static DialogUtils2 create() {
        return getInstance();
    }

    /**
     * buttons[i] and listeners[i] pair up by index, and every caller here passes arrays of equal
     * length, with null in the listener slot of a button that has no action. The result is
     * whatever DialogUtils returns, which is why the dismiss-listener overload checks it for null
     * before use.
     */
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

    /**
     * Hands a dialog built in this class to DialogUtils, so that a later dismiss or getDialog
     * finds it.
     */
    private void keep(AlertDialog shown) {
        DialogUtils.getInstance().keep(shown);
    }

    /**
     * Builds a dialog without showing it or handing it to keep, so dismiss and getDialog never see
     * it.
     */
    public static AlertDialog createDialog(android.content.Context context) {
        return new AlertDialog.Builder(context).create();
    }

    /**
     * Returns the dialog DialogUtils currently holds, the same one the instance getDialog()
     * returns.
     */
    public static AlertDialog getDialog(android.content.Context context) {
        return getInstance().getDialog();
    }

    public static void release(android.content.Context context) {
        getInstance().dismiss();
    }

    public static void releaseDialogs(android.content.Context context) {
        getInstance().dismiss();
    }

    /**
     * A cancelable dialog with the view as its body and one button with a fixed label and no
     * listener. The showCustomDialog(Context, View) and showDialog(Context, View) helpers pass
     * exactly the same arguments.
     */
    public static AlertDialog show(android.content.Context context, android.view.View view) {
        return getInstance().show(context, null, null, view, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showAlertDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * In every two-button helper the positive text and listener take index 0 and the negative ones
     * index 1.
     */
    public static AlertDialog showConfirmDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showConfirmDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showConfirmDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener, boolean cancelable, boolean p8) {
        return getInstance().show(context, title, message, null, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showCustomDialog(android.content.Context context, android.view.View view) {
        return getInstance().show(context, null, null, view, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    /**
     * The message is null, so the view stands alone under the title, with the caller's cancelable
     * flag and two buttons.
     */
    public static AlertDialog showCustomDialog(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, android.view.View view) {
        return getInstance().show(context, null, null, view, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, android.view.View view, float p2) {
        return getInstance().show(context, null, null, view, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    /**
     * negativeListener is declared as Object and cast to OnClickListener. A null passes through
     * the cast, but any other non-listener object throws ClassCastException before any dialog is
     * shown.
     */
    public static AlertDialog showDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, Object negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, (DialogInterface.OnClickListener) negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * The one-button helpers that take a cancelable flag forward it; the others always pass true.
     */
    public static AlertDialog showDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener, boolean cancelable, boolean p6) {
        return getInstance().show(context, title, message, null, cancelable, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener, boolean cancelable, boolean p8) {
        return getInstance().show(context, title, message, null, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    /**
     * The dismiss listener is set only after show returns, and only when both the dialog and the
     * listener are non-null. AlertDialog.setOnDismissListener replaces any dismiss listener the
     * returned dialog already had.
     */
    public static AlertDialog showDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener, android.content.DialogInterface.OnDismissListener dismissListener) {
        AlertDialog shown = getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
        if (shown != null && dismissListener != null) shown.setOnDismissListener(dismissListener);
        return shown;
    }

    /**
     * The parameters take the negative text before the positive one, but the arrays still put the
     * positive button first. For example, showDialog(ctx, "T", "M", "Cancel", "OK", l) gives
     * buttons {"OK", "Cancel"} and listeners {l, null}. The negative button therefore never gets a
     * listener here.
     */
    public static AlertDialog showDialog(android.content.Context context, String title, String message, String negativeText, String positiveText, android.content.DialogInterface.OnClickListener positiveListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, null});
    }

    /**
     * Same argument order and mapping as the showDialog overload above, with the positive text and
     * listener moved to index 0.
     */
    public static AlertDialog showDialogWithActions(android.content.Context context, String title, String message, String negativeText, String positiveText, android.content.DialogInterface.OnClickListener positiveListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, null});
    }

    public static AlertDialog showInfoDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * This dialog is built here, not through DialogUtils.show. dismiss runs before it is shown, so
     * it closes the dialog held until now and not this one. keep then makes this dialog the held
     * one. Tapping an item calls listener with that item's index as "which".
     */
    public static AlertDialog showItemsDialog(android.content.Context context, String[] items, android.content.DialogInterface.OnClickListener listener) {
        getInstance().dismiss();
        AlertDialog shown = new AlertDialog.Builder(context).setItems(items, listener).show();
        getInstance().keep(shown);
        return shown;
    }

    /**
     * Does the same as showItemsDialog, in the same order: dismiss, show, then keep.
     */
    public static AlertDialog showListDialog(android.content.Context context, String[] items, android.content.DialogInterface.OnClickListener listener) {
        getInstance().dismiss();
        AlertDialog shown = new AlertDialog.Builder(context).setItems(items, listener).show();
        getInstance().keep(shown);
        return shown;
    }

    /**
     * Same as showConfirmDialog without a title: only a message and two buttons.
     */
    public static AlertDialog showMessageDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    /**
     * Unlike the others this is an instance method. It forwards its arguments unchanged to the
     * static showMessageDialog.
     */
    public AlertDialog showTipDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return showMessageDialog(context, message, positiveText, positiveListener, negativeText, negativeListener);
    }
}
