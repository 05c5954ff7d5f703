/*
 * Callback that receives the renderer's current max and min region objects; JDCombinedChart calls
 * it after each draw with data.
 */
package com.github.mikephil.charting.jdjr.interfaces;

import com.github.mikephil.charting.jdjr.CurrentRegionM;

/**
 * 返回 当前chart可见 max、min 画布坐标
 */
public interface IChartVisibleRegion {

    void getVisibleRegionValue(CurrentRegionM curMax, CurrentRegionM curMin);
}
