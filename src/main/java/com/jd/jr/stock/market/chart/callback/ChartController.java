package com.jd.jr.stock.market.chart.callback;

import android.view.MotionEvent;

/**
 * What a chart tab tells the page that holds it: a touch that opens the landscape chart, and the
 * chart's title row shown or hidden.
 */
public interface ChartController {

    void onTouch(MotionEvent event);

    void onVisibilityChanged(boolean isVisible);
}
