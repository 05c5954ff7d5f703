/*
 * Shows Android AlertDialogs through one process-wide instance that tracks the dialog on screen in
 * a single field, so a new dialog first closes the one before it. Every static helper only maps
 * its arguments onto show: a title, a message, an optional view, a cancelable flag, and up to
 * three button labels with matching click listeners. The helpers ignore the Context for tracking,
 * so dismiss, clear or getDialog from any screen acts on whichever dialog was opened last. keep
 * lets a dialog built elsewhere join this tracking so the next show or dismiss closes it too.
 */
package com.selroza.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/** Alert, confirm and custom-view dialogs, one on screen at a time. */
public class DialogUtils {


    /**
     * Created lazily by getInstance and never replaced, so every static wrapper and every caller
     * of create shares the one dialog field below.
     */
    private static DialogUtils instance;
    /** The dialog on screen, if any. */
    private AlertDialog dialog;

    /**
     * Synchronized so that two threads asking at the same moment cannot each build an instance;
     * every later call returns the same object.
     */
    public static synchronized DialogUtils getInstance() {
        if (instance == null) instance = new DialogUtils();
        return instance;
    }

    /**
     * Despite its name it builds nothing new: it returns the shared instance, so a caller never
     * gets a dialog slot of its own.
     */
    public static DialogUtils create() {
        return getInstance();
    }

    /**
     * Shows a dialog: a title, a message or view, and up to three buttons, each with its click
     * listener (null only closes the dialog). Replaces the dialog still on screen.
     */
    public AlertDialog show(Context context, String title, CharSequence message, View view, boolean cancelable,
                             String[] buttons, DialogInterface.OnClickListener[] listeners) {
        // A null context, or an Activity already finishing, returns null without touching the
        // current dialog, so no window is attached to a screen on its way out; callers must handle
        // the null result.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return null;
        // The previous dialog closes before the new one is built, so the field never loses track
        // of a dialog that is still showing.
        dismiss();
        AlertDialog.Builder b = new AlertDialog.Builder(context).setCancelable(cancelable);
        // A null or empty title leaves the dialog with no title text.
        if (title != null && title.length() > 0) b.setTitle(title);
        if (message != null) b.setMessage(message);
        // A view can have only one parent. A view reused from an earlier dialog still sits in that
        // dialog's layout, and Android throws IllegalStateException when a child that already has
        // a parent is added again.
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            b.setView(view);
        }
        // Slot 0 is the positive button, slot 1 the negative and slot 2 the neutral. A null label
        // skips its slot, and a null listener gives a button that only closes the dialog. buttons
        // must be non-null, and listeners must be at least as long as the labels in use. Example:
        // labels {"Yes", null, "Help"} give a positive and a neutral button, with no negative
        // button.
        if (buttons.length > 0 && buttons[0] != null) b.setPositiveButton(buttons[0], listeners[0]);
        if (buttons.length > 1 && buttons[1] != null) b.setNegativeButton(buttons[1], listeners[1]);
        if (buttons.length > 2 && buttons[2] != null) b.setNeutralButton(buttons[2], listeners[2]);
        // AlertDialog.Builder.show creates and shows the dialog in one step. The result is kept so
        // that dismiss and getDialog can reach it.
        dialog = b.show();
        // A CustomDialogView is handed the dialog only once the dialog exists, which cannot happen
        // before show returns.
        if (view instanceof com.jd.jr.stock.frame.widget.CustomDialogView) ((com.jd.jr.stock.frame.widget.CustomDialogView) view).dialog = dialog;
        return dialog;
    }

    /** Closes the dialog on screen. */
    public void dismiss() {
        // isShowing is checked so that a dialog already closed by the user or by one of its
        // buttons is not dismissed a second time.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone
            }
        }
        // Cleared in every case, including when nothing was showing, so getDialog does not return
        // a dialog that was dismissed here.
        dialog = null;
    }

    /**
     * Null before the first show and after dismiss. It can also be a dialog the user already
     * closed, because a button click closes the dialog without clearing this field.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /** Keeps a dialog shown elsewhere as the one on screen. */
    public void keep(AlertDialog shown) {
        // The next show or dismiss closes this dialog just like one built here. Passing null stops
        // tracking without closing anything.
        dialog = shown;
    }

    /**
     * clear, dismiss and dismissDialog ignore their context, and all three close the shared
     * dialog, whichever screen opened it.
     */
    public static void clear(android.content.Context context) {
        getInstance().dismiss();
    }

    public static void dismiss(android.content.Context context) {
        getInstance().dismiss();
    }

    public static void dismissDialog(android.content.Context context) {
        getInstance().dismiss();
    }

    /**
     * The context is ignored here too: the shared dialog is returned whatever context is passed.
     */
    public static AlertDialog getDialog(android.content.Context context) {
        return getInstance().getDialog();
    }

    /**
     * Only context, cancelable and view are used; p2 through p9 are ignored. The view gets a
     * single positive button with a fixed label and no listener, so pressing it just closes the
     * dialog.
     */
    public static AlertDialog show(android.content.Context context, boolean cancelable, float p2, Object p3, boolean p4, android.view.View view, Object p6, Object p7, Object p8, Object p9) {
        return getInstance().show(context, null, null, view, cancelable, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    /**
     * A single button in the positive slot with the given listener; this dialog is always
     * cancelable.
     */
    public static AlertDialog showAlert(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * The Object listener is cast to DialogInterface.OnClickListener, so it must be one of those
     * or null. A literal null argument selects the OnClickListener overload above instead, because
     * that parameter type is the more specific one.
     */
    public static AlertDialog showAlert(android.content.Context context, String title, String message, String buttonText, Object listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) listener});
    }

    /**
     * No title and no message, only two buttons. p3 is ignored, and positiveListener is cast like
     * the other Object listeners.
     */
    public static AlertDialog showAlertDialog(android.content.Context context, String positiveText, Object positiveListener, Object p3, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, null, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) positiveListener, negativeListener});
    }

    public static AlertDialog showAlertDialog(android.content.Context context, String title, String message, String buttonText, Object listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) listener});
    }

    public static AlertDialog showAlertDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /**
     * Title, view and two buttons, with no message. The cancelable flag is passed through, unlike
     * the message-only helpers, which are always cancelable.
     */
    public static AlertDialog showConfirmDialog(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, Object positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) positiveListener, negativeListener});
    }

    /**
     * A message and two buttons, with no title; the dialog is always cancelable.
     */
    public static AlertDialog showConfirmDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showConfirmDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, Object negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, (DialogInterface.OnClickListener) negativeListener});
    }

    public static AlertDialog showConfirmDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showCustomConfirm(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, Object positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) positiveListener, negativeListener});
    }

    /**
     * The TextView becomes the dialog's view, and show first detaches it from any parent; p6 and
     * p7 are ignored.
     */
    public static AlertDialog showCustomDialog(android.content.Context context, String title, boolean cancelable, android.widget.TextView textView, String buttonText, Object listener, Object p6, Object p7) {
        return getInstance().show(context, title, null, textView, cancelable, new String[]{buttonText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) listener});
    }

    public static AlertDialog showCustomViewDialog(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, Object positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) positiveListener, negativeListener});
    }

    /**
     * Builds the same dialog as the ten-argument show above.
     */
    public static AlertDialog showDialog(android.content.Context context, boolean cancelable, float p2, Object p3, boolean p4, android.view.View view, Object p6, Object p7, Object p8, Object p9) {
        return getInstance().show(context, null, null, view, cancelable, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    /**
     * A cancelable dialog holding the view, with one fixed-label button that only closes it.
     */
    public static AlertDialog showDialog(android.content.Context context, android.view.View view) {
        return getInstance().show(context, null, null, view, true, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    /** The same with the title, message and button text as string resources. */
    public static AlertDialog showDialog(android.content.Context context, int titleRes, int messageRes, int buttonTextRes, android.content.DialogInterface.OnClickListener listener) {
        // context.getString runs before show checks the context, so context must be non-null here.
        return showDialog(context, context.getString(titleRes), context.getString(messageRes), context.getString(buttonTextRes), listener);
    }

    public static AlertDialog showDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, Object negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, (DialogInterface.OnClickListener) negativeListener});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    /**
     * The negative label comes before the positive one in the parameters; they are swapped into
     * slots 1 and 0. The negative button gets no listener, so it only closes the dialog.
     */
    public static AlertDialog showDialog(android.content.Context context, String title, String message, String negativeText, String positiveText, android.content.DialogInterface.OnClickListener positiveListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, null});
    }

    public static AlertDialog showDialog(android.content.Context context, String title, String message, String buttonText, Object listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) listener});
    }

    public static AlertDialog showInfoDialog(android.content.Context context, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, null, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, negativeListener});
    }

    /**
     * Same parameter order as the six-argument showDialog, with the negative label before the
     * positive one and a negative button that only closes the dialog.
     */
    public static AlertDialog showInfoDialog(android.content.Context context, String title, String message, String negativeText, String positiveText, android.content.DialogInterface.OnClickListener positiveListener) {
        return getInstance().show(context, title, message, null, true, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{positiveListener, null});
    }

    public static AlertDialog showInfoDialog(android.content.Context context, String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
    }

    public static AlertDialog showMessageDialog(android.content.Context context, String title, String message, String buttonText, Object listener) {
        return getInstance().show(context, title, message, null, true, new String[]{buttonText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) listener});
    }

    /**
     * showViewDialog, showCustomViewDialog and showCustomConfirm all build the same dialog from
     * the same arguments.
     */
    public static AlertDialog showViewDialog(android.content.Context context, String title, boolean cancelable, android.view.View view, String positiveText, Object positiveListener, String negativeText, android.content.DialogInterface.OnClickListener negativeListener) {
        return getInstance().show(context, title, null, view, cancelable, new String[]{positiveText, negativeText}, new DialogInterface.OnClickListener[]{(DialogInterface.OnClickListener) positiveListener, negativeListener});
    }
}
