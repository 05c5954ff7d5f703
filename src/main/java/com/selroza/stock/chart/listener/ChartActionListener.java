package com.selroza.stock.chart.listener;

/**
 * A K-line chart's choices made in its own views: the adjustment and the indicator, by view id.
 */
public interface ChartActionListener {

    void onRightSelected(int id);

    void onIndicatorSelected(int id);
}
