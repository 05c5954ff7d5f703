package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The base of the views shown inside the app's custom dialogs (they inflate their own content). */
public class CustomDialogView extends LinearLayout {

    /** The dialog that shows this view (set when it is shown; null otherwise). */
    public android.app.Dialog dialog;

    public void setDialog(android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    public CustomDialogView(Context context) {
        super(context);
    }

    public CustomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
