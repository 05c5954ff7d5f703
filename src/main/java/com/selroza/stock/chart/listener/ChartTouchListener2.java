package com.selroza.stock.chart.listener;

import android.view.MotionEvent;

/**
 * Told when the user touches (double-taps) a chart of BaseChartFragment: the detail pages open the
 * landscape chart from it.
 */
public interface ChartTouchListener2 {

    void onChartTouch(MotionEvent me);
}
