package com.selroza.stock.chart.ui.fragment;

import com.github.mikephil.charting.jdjr.CurrentRegionM;
import com.github.mikephil.charting.jdjr.interfaces.IChartVisibleRegion;

/**
 * A K-line fragment's indicator chart: the highest value of its visible part is shown beside it
 * in 万/亿 of the fragment's unit.
 */
class ChartRegionListener implements IChartVisibleRegion {

    private final BaseChartKFragment fragment;

    ChartRegionListener(BaseChartKFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getVisibleRegionValue(CurrentRegionM curMax, CurrentRegionM curMin) {
        fragment.showVolumeValue(fragment.scaleValue(curMax.value), fragment.unit);
    }
}
