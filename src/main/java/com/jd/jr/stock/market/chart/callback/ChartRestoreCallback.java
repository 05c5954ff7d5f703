package com.jd.jr.stock.market.chart.callback;

/**
 * Called when a K-line reload fails, so that the tab shows the previous choice again.
 */
public interface ChartRestoreCallback {

    void onRestore();
}
