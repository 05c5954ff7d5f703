/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** A data set drawn on x/y axes: the highlight colour and the cross-hair lines of a highlighted value. */
public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> implements IBarLineScatterCandleBubbleDataSet<T> {
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected boolean mDrawVerticalHighlightIndicator = true;
    protected boolean mDrawHorizontalHighlightIndicator = true;
    protected float mHighlightLineWidth = 0.5f;
    protected DashPathEffect mHighlightDashPathEffect = null;

    public BarLineScatterCandleBubbleDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override
    public int getHighLightColor() { return mHighLightColor; }
    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawVerticalHighlightIndicator = enabled;
        mDrawHorizontalHighlightIndicator = enabled;
    }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlightIndicator; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = Utils.convertDpToPixel(width); }
    public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public DashPathEffect getDashPathEffectHighlight() { return mHighlightDashPathEffect; }
}
