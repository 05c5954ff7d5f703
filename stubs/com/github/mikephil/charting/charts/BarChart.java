/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mXChartMin = -0.5f;
    }

    /** Each bar takes a whole slot around its x index. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mXChartMin = -0.5f;
        // Unlike the library, which widens this range by the data set count and group space, each
        // x index here gets one slot of width 1.
        mXChartMax = mData.getXValCount() - 0.5f;
        mDeltaX = Math.abs(mXChartMax - mXChartMin);
    }

    @Override
    public BarData getBarData() { return mData; }
    @Override
    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }
    @Override
    public boolean isDrawValueAboveBarEnabled() { return mDrawValueAboveBar; }
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
}
