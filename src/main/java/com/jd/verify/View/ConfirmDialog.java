/*
 * A two-button confirm dialog built entirely in code with no layout file. The caller fills the
 * message and button texts and attaches click listeners through the setters.
 */
package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with two buttons (the captcha's "invalid certificate, go on?"). */
public class ConfirmDialog extends Dialog {
    private final TextView message;
    private final Button negative;
    private final Button positive;

    /**
     * A vertical root holds the message above a row of buttons. The row uses LinearLayout's
     * default horizontal orientation, with the negative button on the left and the positive on the
     * right.
     */
    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    /**
     * Only sets the listener; clicking does not dismiss the dialog, so the listener must call
     * dismiss() itself.
     */
    public void setNegativeClickListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }
}
