/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars, one per entry, with a space between them (a share of the bar's slot). */
public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {
    private float mBarSpace = 0.15f;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private int mHighLightAlpha = 120;
    private Paint.Style mPaintStyle = Paint.Style.FILL;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
    }

    /** The space between bars in percent of a bar's slot. */
    public void setBarSpacePercent(float percent) { mBarSpace = percent / 100f; }
    @Override
    public float getBarSpace() { return mBarSpace; }
    public void setBarShadowColor(int color) { mBarShadowColor = color; }
    @Override
    public int getBarShadowColor() { return mBarShadowColor; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    @Override
    public int getHighLightAlpha() { return mHighLightAlpha; }
    public void setPaintStyle(Paint.Style style) { mPaintStyle = style; }
    @Override
    public Paint.Style getPaintStyle() { return mPaintStyle; }
    @Override
    public Paint.Style getPaintStyle(int index) { return mPaintStyle; }
}
