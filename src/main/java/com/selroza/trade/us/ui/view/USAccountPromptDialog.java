package com.selroza.trade.us.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown once when the US account's funding answer says the account is not ready to trade yet
 * (its opening step "0" or "2"): a note and a button that closes it. It shows itself when made.
 */
public class USAccountPromptDialog extends Dialog {

    public USAccountPromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("请先完成账户入金，入金到账后即可交易");
        layout.addView(message);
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
        show();
    }
}
