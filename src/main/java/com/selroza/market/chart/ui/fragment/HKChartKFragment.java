package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 港股K线fragment
 */
public class HKChartKFragment extends BaseChartKFragment {

    /**
     * Each guarded method below asks PatchProxy first; when changeQuickRedirect supports the call, it is
     * dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param args      bundle存放的数据
     * @param stockCode 股票code
     * @return KFragment实例
     */
    public static HKChartKFragment newInstance(Bundle args, String stockCode) {
        if (PatchProxy.isSupport(new Object[]{args, stockCode}, null, changeQuickRedirect, true, 3512, new Class[]{Bundle.class, String.class}, HKChartKFragment.class)) {
            return (HKChartKFragment) PatchProxy.accessDispatch(new Object[]{args, stockCode}, null,
                    changeQuickRedirect, true, 3512, new Class[]{Bundle.class, String.class}, HKChartKFragment.class);
        } else {
            HKChartKFragment fragment = new HKChartKFragment();
            fragment.setArguments(args);
            fragment.setStockCode(stockCode);
            return fragment;
        }
    }

    public HKChartKFragment() {
        // Set in the constructor, so it already holds "HK" before newInstance attaches arguments
        // or any lifecycle callback runs.
        marketCode = "HK";
    }
}
