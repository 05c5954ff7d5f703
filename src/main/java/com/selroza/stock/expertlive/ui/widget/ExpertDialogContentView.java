/*
 * Click handling and follow-button styling for a dialog's content. The close icon cancels the
 * inherited dialog, complaint and follow taps go to OnDialogViewClickedListener, and setAtteUI
 * switches the button between its followed and not-followed looks.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;

public class ExpertDialogContentView extends CustomDialogView implements View.OnClickListener {
    //布局对象
    private LinearLayout attentionLayout;
    private ImageView attentionIcon;
    private TextView attentionText;
    //事件监听对象
    private OnDialogViewClickedListener listener;

    protected ExpertDialogContentView() {
        super(null);
    }

    /**
     * true gives a grey outlined background, grey text and no icon; false gives a blue background,
     * white text and a visible icon.
     */
    public void setAtteUI(boolean isAtte) {
        if(isAtte) {
            attentionLayout.setBackgroundResource(R.drawable.bt_empty_gray_bg);
            attentionText.setText("已关注");
            attentionText.setTextColor(Color.parseColor("#5c5c5c"));
            attentionIcon.setVisibility(View.GONE);
        } else {
            attentionLayout.setBackgroundResource(R.drawable.bt_blue_bg);
            attentionText.setText("关注");
            attentionText.setTextColor(Color.parseColor("#ffffff"));
            attentionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when its id has no case here or when the listener is null.
        switch (v.getId()) {
            case R.id.iv_close_id:
                if (dialog != null) {
                    dialog.cancel();
                }
                break;
            case R.id.tv_complaint_id:
                if (listener != null) {
                    listener.onComplaintClicked(v);
                }
                break;
            case R.id.ll_attention_id:
                if (listener != null) {
                    listener.onAttentionClicked(this);
                }
                break;
        }
    }

    /**
     * onAttentionClicked hands back this view itself, on which the caller can call setAtteUI.
     */
    public interface OnDialogViewClickedListener {
        void onComplaintClicked(View v);

        void onAttentionClicked(ExpertDialogContentView contentView);
    }

}
