/*
 * Builds a menu view of one or two options for a dialog. The top option always shows, and the
 * bottom option and its divider appear only when bottom text was given. Tapping an option
 * dismisses the inherited dialog, if there is one, and then calls the matching listener method.
 */
package com.selroza.stock.find.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.stock.R;

public class LongClickView extends CustomDialogView implements View.OnClickListener {
    private OnOptionClickListener listener;
    private String topText;
    private String bottomText;
    private TextView tvTop;
    private TextView tvBottom;
    private View goTopLine;

    /**
     * The text fields must be assigned before initView, because it reads topText and bottomText
     * while filling the inflated layout.
     */
    public LongClickView(Context context, OnOptionClickListener listener, String topText, String bottomText) {
        super(context);
        this.listener = listener;
        this.topText = topText;
        this.bottomText = bottomText;
        initView();
    }

    /**
     * With no bottom text, initView hides the bottom option and its divider, leaving a
     * single-option menu.
     */
    public LongClickView(Context context, OnOptionClickListener listener, String topText) {
        super(context);
        this.listener = listener;
        this.topText = topText;
        initView();
    }

    /**
     * Instances inflated from XML have no listener or texts, so the top label is empty and the
     * bottom option is hidden.
     */
    public LongClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LongClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_click_press, this);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        goTopLine = findViewById(R.id.v_go_top_line);
        tvTop.setOnClickListener(this);
        tvBottom.setOnClickListener(this);
        // A null top text becomes an empty label instead of keeping the layout's own text.
        tvTop.setText(topText == null ? "":topText);
        if (bottomText == null){
            tvBottom.setVisibility(GONE);
            goTopLine.setVisibility(GONE);
        }else {
            tvBottom.setVisibility(VISIBLE);
            goTopLine.setVisibility(VISIBLE);
            tvBottom.setText(bottomText);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs; with a null listener a tap only closes
        // the dialog.
        switch (v.getId()) {
            case R.id.tv_top:
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onTopClick();
                }
                break;
            case R.id.tv_bottom:
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onBottomClick();
                }
                break;
        }
    }

    /**
     * Callbacks for the two options; onBottomClick can only fire when bottom text was supplied.
     */
    public interface OnOptionClickListener {
        void onTopClick();

        void onBottomClick();
    }
}
