/*
 * Builds a read-only summary in code: a title, one text row per item, and a button that dismisses
 * the dialog. Unlike the confirm dialog, the rows carry no check state, no listener and no price.
 */
package com.selroza.trade.subscribe.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.subscribe.bean.BuyNewLimitItemBean;

import java.util.List;

/**
 * The subscriptions just sent: one row each (name, code and the amount subscribed) and a button that
 * closes the dialog.
 */
public class SubscribeDialog extends Dialog {

    public SubscribeDialog(Context context, List<BuyNewLimitItemBean> items) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("申购委托已提交");
        title.setTextSize(18);
        layout.addView(title);
        // A null list is allowed and gives just the title and the button.
        if (items != null) {
            for (BuyNewLimitItemBean item : items) {
                TextView row = new TextView(context);
                row.setText(item.getName() + "  " + item.getCode() + "  " + item.getSubscribeAmount());
                layout.addView(row);
            }
        }
        Button ok = new Button(context);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * showDialog and display both call show() and nothing else, so either one opens the same
     * dialog.
     */
    public void showDialog() {
        show();
    }

    public void display() {
        show();
    }
}
