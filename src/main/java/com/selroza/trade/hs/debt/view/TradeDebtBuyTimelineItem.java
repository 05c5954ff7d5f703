/*
 * Shows one entry of the bond buy timeline, with a name, a date and connector lines on its left
 * and right. Both constructors inflate the item layout into this LinearLayout and cache the child
 * views. Callers then set the text and choose which connector lines are visible.
 */
package com.selroza.trade.hs.debt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;

/**
 * 债券-买入时间线item
 *
 */
public class TradeDebtBuyTimelineItem extends LinearLayout {
    private TextView nameView;
    private TextView dateView;
    private ImageView dotView;
    private View lineLeftView;
    private View lineRightView;

    public TradeDebtBuyTimelineItem(Context context) {
        super(context);

        initViews();
    }

    public TradeDebtBuyTimelineItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Inflates into this view itself and finds the children by id; the casts assume the item
     * layout uses these widget types.
     */
    private void initViews() {
        inflate(getContext(), AppResources.LayoutRes.trade_debt_buy_timeline_item, this);

        nameView = (TextView) findViewById(AppResources.IdRes.name_tv);
        dateView = (TextView) findViewById(AppResources.IdRes.date_tv);
        dotView = (ImageView) findViewById(AppResources.IdRes.timeline_dot_iv);
        lineLeftView = findViewById(AppResources.IdRes.timeline_line_left_v);
        lineRightView = findViewById(AppResources.IdRes.timeline_line_right_v);
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    public void setDate(String text) {
        dateView.setText(text);
    }

    /**
     * Applies a View visibility constant such as View.GONE or View.INVISIBLE to the left connector
     * unchanged; setLineRightVisibility does the same for the right one.
     */
    public void setLineLeftVisibility(int visibility) {
        lineLeftView.setVisibility(visibility);
    }

    public void setLineRightVisibility(int visibility) {
        lineRightView.setVisibility(visibility);
    }
}
