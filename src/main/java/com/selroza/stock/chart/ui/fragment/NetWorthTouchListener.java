package com.selroza.stock.chart.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * BaseChartNetWorthFragment's root view touches: the chart's own touch is off, so once the chart
 * has data they go to its gesture listener; before that they pass through.
 */
class NetWorthTouchListener implements View.OnTouchListener {

    private final BaseChartNetWorthFragment fragment;

    NetWorthTouchListener(BaseChartNetWorthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.netWorthChart.getData() == null || fragment.netWorthChart.getOnTouchListener() == null) {
            return false;
        }
        return fragment.netWorthChart.getOnTouchListener().onTouch(fragment.netWorthChart, event);
    }
}
