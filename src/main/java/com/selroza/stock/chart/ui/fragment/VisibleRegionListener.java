package com.selroza.stock.chart.ui.fragment;

import com.github.mikephil.charting.jdjr.CurrentRegionM;
import com.github.mikephil.charting.jdjr.interfaces.IChartVisibleRegion;
import com.jd.jr.stock.frame.utils.FormatUtils;

/**
 * The highest and lowest value of the chart's visible part, each time it is drawn: a K-line
 * fragment moves its max/min markers to them, a trend-line fragment shows them in its portrait
 * axis texts.
 */
class VisibleRegionListener implements IChartVisibleRegion {

    private BaseChartKFragment kFragment;
    private BaseChartNetWorthFragment lineFragment;

    VisibleRegionListener(BaseChartKFragment kFragment) {
        this.kFragment = kFragment;
    }

    VisibleRegionListener(BaseChartNetWorthFragment lineFragment) {
        this.lineFragment = lineFragment;
    }

    @Override
    public void getVisibleRegionValue(CurrentRegionM curMax, CurrentRegionM curMin) {
        if (kFragment != null) {
            kFragment.updateMaxMarker(curMax);
            kFragment.updateMinMarker(curMin);
        } else if (lineFragment.portraitMaxText != null) {
            lineFragment.portraitMaxText.setText(FormatUtils.format(curMax.value, lineFragment.valueFormat));
            lineFragment.portraitMinText.setText(FormatUtils.format(curMin.value, lineFragment.valueFormat));
        }
    }
}
