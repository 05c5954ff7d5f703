/*
 * Wraps an AlertDialog with two buttons that is shown as soon as it is built, and routes each
 * button's click to a listener the page sets afterwards.
 */
package com.selroza.trade.us.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A tip shown at once with two buttons (first on the left); each button runs the listener the page
 * gives it, which closes the tip itself.
 */
public class USTipDialog {

    private final AlertDialog dialog;
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;

    public USTipDialog(Context context, String message, String firstText, String secondText) {
        dialog = new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(firstText, null).setPositiveButton(secondText, null).create();
        // show must come first: an AlertDialog's buttons do not exist before it is shown, so
        // getButton would return null.
        dialog.show();
        // Replacing the click listener on the shown button removes AlertDialog's automatic
        // dismiss, so a click closes nothing unless the page's listener calls dismiss.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the constructor; with
                // none set the click is ignored.
                if (firstListener != null) {
                    firstListener.onClick(v);
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondListener != null) {
                    secondListener.onClick(v);
                }
            }
        });
    }

    public void setFirstButtonListener(View.OnClickListener listener) {
        firstListener = listener;
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        secondListener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
