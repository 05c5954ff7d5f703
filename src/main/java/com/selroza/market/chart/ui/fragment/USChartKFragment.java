/*
 * Creates the US K-line chart fragment. The constructor sets marketCode to "US" before any
 * arguments or stock code are applied.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;

/**
 * 美股K线的Fragment
 */
public class USChartKFragment extends BaseChartKFragment {
    public static USChartKFragment newInstance(Bundle bundle, String stockCode) {
        USChartKFragment fragment = new USChartKFragment();
        fragment.setArguments(bundle);
        fragment.setStockCode(stockCode);
        return fragment;
    }

    public USChartKFragment() {
        this.marketCode = "US";
    }
}
