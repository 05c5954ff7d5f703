/*
 * Creates a stock K-line fragment from a caller-supplied argument Bundle, storing the subtype
 * through setStockCode; the base class supplies all chart behaviour.
 */
package com.jd.jr.stock.market.chart.ui.fragment;

import android.os.Bundle;

/**
 * @description 股票k线
 */
public class ChartKNewFragment extends BaseChartKNewFragment
{

    /**
     * @param bundle 参数Bundle
     * @param subType 股票类别
     */
    public static ChartKNewFragment newInstance(Bundle bundle, String subType)
    {
        ChartKNewFragment chartKFragment = new ChartKNewFragment();
        chartKFragment.setArguments(bundle);
        chartKFragment.setStockCode(subType);
        return chartKFragment;
    }

}
