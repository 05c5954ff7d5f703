package com.jd.jr.stock.trade.widget.dialog.simple;

import android.content.Context;

import com.selroza.trade.subscribe.ui.view.CongratsDialog;

/**
 * The simulated account's welcome: icon, title, line and one button (the congratulation dialog
 * under the name these pages give it).
 */
public class MarketWatcher extends CongratsDialog {

    public interface OnDialogActionListener extends DialogListener {
    }

    public MarketWatcher(Context context, int iconRes, String title, String subTitle, String buttonText) {
        super(context, iconRes, title, subTitle, buttonText);
    }

    public void setListener(OnDialogActionListener listener) {
        setDialogListener(listener);
    }
}
