/*
 * Chart fragment variant that returns layout id 0, creates no chart controller and does nothing
 * when a landscape chart is requested.
 */
package com.selroza.stock.detail.fragment.impl.chart;

import cn.jiajixin.nuwa.Hack;

import com.selroza.stock.chart.controller.ChartController;
import com.selroza.stock.detail.fragment.frame.ChartFragment;

@Deprecated
public class CSIndexDetailChartFragment extends ChartFragment {
    public CSIndexDetailChartFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected ChartController createChartCore() {
        return null;
    }

    @Override
    protected void openLandscapeChart() {

    }
}
