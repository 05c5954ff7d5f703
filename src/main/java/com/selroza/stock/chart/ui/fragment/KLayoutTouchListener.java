package com.selroza.stock.chart.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * BaseChartKFragment's chart area touches: once both charts have data, the price chart and the
 * indicator chart each get the event (their own touch is off), so they scroll and zoom together.
 */
class KLayoutTouchListener implements View.OnTouchListener {

    private final BaseChartKFragment fragment;

    KLayoutTouchListener(BaseChartKFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.priceChart.getData() == null || fragment.volumeChart.getData() == null
                || fragment.priceChart.getOnTouchListener() == null || fragment.volumeChart.getOnTouchListener() == null) {
            return false;
        }
        fragment.volumeChart.getOnTouchListener().onTouch(fragment.volumeChart, event);
        return fragment.priceChart.getOnTouchListener().onTouch(fragment.priceChart, event);
    }
}
