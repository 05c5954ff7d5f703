/*
 * Holds the bond buy timeline, adding nothing to LinearLayout beyond its two standard
 * constructors, so its children and orientation come from layout XML or the caller.
 */
package com.selroza.trade.hs.debt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *  债券-买入时间线
 */

public class TradeDebtBuyTimeline extends LinearLayout {
    public TradeDebtBuyTimeline(Context context) {
        super(context);
    }

    public TradeDebtBuyTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
