/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Paint;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry> {
    float getBarSpace();
    int getBarShadowColor();
    int getHighLightAlpha();
    /** How a bar is painted (filled or outlined). */
    Paint.Style getPaintStyle();
    /** How the bar at this entry index is painted. */
    Paint.Style getPaintStyle(int index);
}
