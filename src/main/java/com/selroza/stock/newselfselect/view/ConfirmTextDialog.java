/*
 * Builds and immediately shows an AlertDialog with a custom text body and cancel and confirm
 * buttons. The constructor stores its arguments and then calls show(), so all fields are set
 * before the dialog reads them.
 */
package com.selroza.stock.newselfselect.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.stock.R;

public class ConfirmTextDialog {

    private Context context;
    private String text;
    private AlertDialog dialog;
    private View.OnClickListener confirmListener;

    /**
     * listener must be non-null, because the confirm click calls it without a check.
     */
    public ConfirmTextDialog(Context context, String text, View.OnClickListener listener) {
        this.context = context;
        this.text = text;
        this.confirmListener = listener;
        show();
    }

    private void show() {
        dialog = new AlertDialog.Builder(context).create();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm_text, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        textView.setText(text);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and receives the confirm view itself; the
                // dialog closes afterwards. Cancel only closes.
                confirmListener.onClick(v);
                dialog.cancel();
            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
