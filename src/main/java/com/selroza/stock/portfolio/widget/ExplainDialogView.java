/*
 * Builds the body of a one-button explanation dialog. The constructor stores the title, message
 * and listener, inflates the layout and fills in the texts. Clicks cancel the dialog held by
 * CustomDialogView, and the positive button then also calls ConfirmListener.onConfirm.
 */
package com.selroza.stock.portfolio.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;

public class ExplainDialogView extends CustomDialogView implements View.OnClickListener {
    private String title;
    private String message;
    private ConfirmListener listener;
    private Button positiveButton;

    public ExplainDialogView(Context context, String title, String message,
                             ConfirmListener listener) {
        super(context);
        // These fields must be set before initView runs, because it reads title and message.
        this.title = title;
        this.message = message;
        this.listener = listener;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.dialog_explain_layout, this);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDes = (TextView) findViewById(R.id.tv_des);
        tvTitle.setText(title);
        tvDes.setText(message);
        // The label is fixed in code and replaces any text the layout gives the button.
        positiveButton.setText("知道了");
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_id) {
            // dialog may be null when no dialog is showing; the close click then does nothing, and
            // the positive click only notifies the listener.
            if (dialog != null) {
                dialog.cancel();
            }
        } else if (v.getId() == R.id.positiveButton) {
            if (dialog != null) {
                dialog.cancel();
            }

            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
