package com.selroza.stock.chart.ui.fragment;

/**
 * ChartRegionListener for a US stock's K-line (volume in shares).
 */
class ChartVisibleRegionListener extends ChartRegionListener {

    ChartVisibleRegionListener(USStockDetailKFragment fragment) {
        super(fragment);
    }
}
