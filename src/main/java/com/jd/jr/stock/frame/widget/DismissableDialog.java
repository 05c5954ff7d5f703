package com.jd.jr.stock.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading dialog: a spinner with an optional message; back cancels it when cancelable. */
public class DismissableDialog extends Dialog {

    private final String message;

    public DismissableDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(getContext()));
        if (message != null && message.length() > 0) {
            TextView text = new TextView(getContext());
            text.setText(message);
            box.addView(text);
        }
        setContentView(box);
    }

    /** Shows a loading dialog; cancelListener runs when the user cancels it. */
    public static DismissableDialog show(Context context, String message, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        DismissableDialog dialog = new DismissableDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /** Closes the dialog if it is still showing and its window still exists. */
    @Override
    public void dismiss() {
        if (!isShowing()) return;
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the activity's window is already gone
        }
    }
}
