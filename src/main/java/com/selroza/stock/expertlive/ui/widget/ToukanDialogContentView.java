/*
 * Content of a paid-view confirmation dialog. The constructor stores the price and listener, then
 * inflates the layout and labels the confirm button with the price followed by a fixed text.
 * Either button cancels the inherited dialog when one is set, and only the confirm button then
 * notifies the listener.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;

public class ToukanDialogContentView extends CustomDialogView implements View.OnClickListener {

    private ImageView closeView;
    private Button confirmButton;
    private String price;
    private OnDialogViewClickedListener clickListener;

    public ToukanDialogContentView(Context context, String price, OnDialogViewClickedListener listener) {
        super(context);
        // Must be set before initViews, which builds the label from it; a null price shows as
        // "null" in the label.
        this.price = price;
        clickListener = listener;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.toukan_info_dialog_layout, this);
        closeView = (ImageView) findViewById(R.id.iv_close_id);
        confirmButton = (Button) findViewById(R.id.positiveButton);
        confirmButton.setText(price + "元偷看一眼");
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button only dismisses; it never reaches the listener.
        if(v.getId() == R.id.iv_close_id){
            if(dialog != null){
                dialog.cancel();
            }
        } else if (v.getId() == R.id.positiveButton) {
            if(dialog != null){
                // The dialog is cancelled before the listener runs, so the callback sees it
                // already closed.
                dialog.cancel();
            }
            if(clickListener != null){
                clickListener.onDialogViewClicked();
            }
        }
    }

    public interface OnDialogViewClickedListener{
        public void onDialogViewClicked();
    }
}
