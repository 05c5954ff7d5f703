package com.jd.jr.stock.frame.widget;

import android.content.Context;

import com.selroza.frame.widget.ActionDialog;

/** The sheet of actions at the bottom of the screen (ActionDialog) of the com.jd.jr.stock screens. */
public class ActionSheetDialog extends ActionDialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }
}
