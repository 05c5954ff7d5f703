package com.jd.jr.stock.market.chart.config;

/**
 * Told when the minute chart's title row is shown or hidden.
 */
public interface ChartConfig {

    void onVisibilityChanged(boolean isVisible);
}
