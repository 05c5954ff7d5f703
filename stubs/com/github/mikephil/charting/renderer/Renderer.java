/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws into a view port; knows the x indexes visible in it. */
public abstract class Renderer {
    protected ViewPortHandler mViewPortHandler;
    protected int mMinX = 0;
    protected int mMaxX = 0;

    public Renderer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** The visible x indexes, widened by one label step on each side. */
    public void calcXBounds(BarLineScatterCandleBubbleDataProvider chart, int xAxisModulus) {
        int low = chart.getLowestVisibleXIndex();
        int high = chart.getHighestVisibleXIndex();
        int subLow = xAxisModulus <= 0 ? 0 : low % xAxisModulus;
        mMinX = Math.max((low / Math.max(1, xAxisModulus)) * Math.max(1, xAxisModulus) - (subLow == 0 ? xAxisModulus : 0), 0);
        mMaxX = Math.min(high + xAxisModulus, chart.getXValCount() - 1);
    }
}
