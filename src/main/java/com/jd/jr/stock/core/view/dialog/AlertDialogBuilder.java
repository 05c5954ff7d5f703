package com.jd.jr.stock.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The explanation dialogs of the fund and chart pages: a title, its text, and a button that closes it. */
public class AlertDialogBuilder {

    private final AlertDialog.Builder builder;

    private AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context).setPositiveButton("我知道了", null);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder setContent(String title, String content) {
        builder.setTitle(title).setMessage(content);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
