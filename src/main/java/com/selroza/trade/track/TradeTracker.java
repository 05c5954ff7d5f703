package com.selroza.trade.track;

import android.content.Context;

import com.selroza.frame.utils.StatisticsUtils;

/**
 * Click statistics of the trade pages: a click is counted under the number of the control.
 */
public class TradeTracker {

    public static void trackClick(Context context, int control) {
        StatisticsUtils.trackEvent(context, "tra_click|" + control);
    }
}
