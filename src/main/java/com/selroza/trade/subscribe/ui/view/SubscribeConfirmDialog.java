/*
 * Builds the dialog in code: a title, one CheckBox per item, then a confirm button. Each box
 * writes its state straight into its own item, so the list passed in holds the selection. A
 * listener that reads the same list on confirm sees which rows are ticked. Without a listener, the
 * button just closes the dialog.
 */
package com.selroza.trade.subscribe.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.subscribe.bean.BuyNewLimitItemBean;

import java.util.List;

/**
 * The day's new shares the account may subscribe: one row each (name, code, price and the amount it
 * would subscribe) that the user ticks or unticks; the confirm button hands the dialog to the
 * listener, which submits the ticked ones.
 */
public class SubscribeConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    private ConfirmListener confirmListener;

    public SubscribeConfirmDialog(Context context, List<BuyNewLimitItemBean> items) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("新股申购");
        title.setTextSize(18);
        layout.addView(title);
        // items must not be null. An empty list shows only the title and the button.
        for (final BuyNewLimitItemBean item : items) {
            CheckBox row = new CheckBox(context);
            row.setText(item.getName() + "  " + item.getCode() + "  " + item.getIpoPrice() + "  " + item.getSubscribeAmount());
            // The box starts from the item's own flag. It is set before the listener is attached,
            // so the initial state is not written back.
            row.setChecked(item.isSelected());
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes the shared item itself, not a copy held by the dialog.
                    item.setSelected(isChecked);
                }
            });
            layout.addView(row);
        }
        Button confirm = new Button(context);
        confirm.setText("确认申购");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open on confirm. Dismissing it is left to the listener, which
                // receives the dialog for that purpose.
                if (confirmListener != null) {
                    confirmListener.onConfirm(SubscribeConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void display() {
        show();
    }
}
