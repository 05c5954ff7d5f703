/*
 * Builds a K-line chart fragment fixed to the "CN" market. The factory passes the caller's Bundle
 * through unchanged and stores the market string with setStockCode.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChartKFragment extends BaseChartKFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ChartKFragment newInstance(Bundle arguments, String market) {
        if(PatchProxy.isSupport(new Object[]{arguments,market},null,changeQuickRedirect,true,3477,new Class[]{Bundle.class,String.class},ChartKFragment.class)){
            return (ChartKFragment) PatchProxy.accessDispatch(new Object[]{arguments,market},null,changeQuickRedirect,true,3477,new Class[]{Bundle.class,String.class},ChartKFragment.class);
        }
        ChartKFragment fragment = new ChartKFragment();
        fragment.setArguments(arguments);
        fragment.setStockCode(market);
        return fragment;
    }

    public ChartKFragment() {
        // Set in the constructor so that it holds before any lifecycle method runs.
        marketCode = "CN";
    }

}
