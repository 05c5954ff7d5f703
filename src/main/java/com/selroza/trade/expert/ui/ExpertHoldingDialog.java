package com.selroza.trade.expert.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.jr.stock.frame.widget.CustomDialogView;
import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;

/**
 * Dialog content view that inflates its own layout from every constructor, then has its title,
 * message and two buttons filled in by setContent.
 */
public class ExpertHoldingDialog extends CustomDialogView {

    public ExpertHoldingDialog(Context context) {
        super(context);
        initView();
    }

    public ExpertHoldingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpertHoldingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this view itself, so setContent can find the layout's children with
     * findViewById.
     */
    private void initView() {
        inflate(getContext(), LayoutRes.layout_expert_holding_dialog, this);
    }

    /**
     * The left text and listener go to the negative button and the right ones to the positive
     * button; a null listener leaves that button without a handler.
     */
    public ExpertHoldingDialog setContent(String title, String msg, String leftStr, View.OnClickListener leftClick, String rightStr, View.OnClickListener rightClick){
        TextView titleTV = (TextView) findViewById(IdRes.titleText);
        TextView msgTV = (TextView) findViewById(IdRes.message);

        Button cancelBtn = (Button) findViewById(IdRes.negativeButton);
        Button personBtn = (Button) findViewById(IdRes.positiveButton);

        titleTV.setText(title);
        msgTV.setText(msg);

        cancelBtn.setText(leftStr);
        cancelBtn.setOnClickListener(leftClick);
        personBtn.setText(rightStr);
        personBtn.setOnClickListener(rightClick);

        // Returns the same dialog so creation and setup can be chained.
        return this;
    }

}
