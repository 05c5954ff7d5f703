/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.FillFormatter;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A line through the entries, optionally filled below, with circles at the values. */
public class LineDataSet extends BarLineScatterCandleBubbleDataSet<Entry> implements ILineDataSet {
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleColorHole = Color.WHITE;
    private float mCircleRadius = 8f;
    private float mCubicIntensity = 0.2f;
    private DashPathEffect mDashPathEffect = null;
    private boolean mDrawCircles = true;
    private boolean mDrawCubic = false;
    private boolean mDrawCircleHole = true;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;
    private Drawable mFillDrawable;
    /**
     * Null unless set, and setFillFormatter keeps a null as given; in the library the fill
     * formatter defaults to a DefaultFillFormatter, and passing null to the setter brings that
     * default back.
     */
    private FillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleRadius = Utils.convertDpToPixel(4f);
        mLineWidth = Utils.convertDpToPixel(1f);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public float getCircleRadius() { return mCircleRadius; }
    public void setCircleRadius(float radius) { mCircleRadius = Utils.convertDpToPixel(radius); }
    public void setCircleSize(float size) { setCircleRadius(size); }
    @Override
    public int getCircleColor(int index) { return mCircleColors.get(index % mCircleColors.size()); }
    public void setCircleColor(int color) {
        mCircleColors.clear();
        mCircleColors.add(color);
    }
    public void setCircleColors(List<Integer> colors) { mCircleColors = colors; }
    public void setCircleColorHole(int color) { mCircleColorHole = color; }
    @Override
    public int getCircleHoleColor() { return mCircleColorHole; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCubic(boolean enabled) { mDrawCubic = enabled; }
    @Override
    public boolean isDrawCubicEnabled() { return mDrawCubic; }
    public void setCubicIntensity(float intensity) { mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }
    @Override
    public float getCubicIntensity() { return mCubicIntensity; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public void disableDashedLine() { mDashPathEffect = null; }
    @Override
    public DashPathEffect getDashPathEffect() { return mDashPathEffect; }
    public void setFillColor(int color) { mFillColor = color; }
    @Override
    public int getFillColor() { return mFillColor; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    @Override
    public int getFillAlpha() { return mFillAlpha; }
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width))); }
    @Override
    public float getLineWidth() { return mLineWidth; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    /** Drawn in the filled area instead of the fill colour. */
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    @Override
    public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillFormatter(FillFormatter formatter) { mFillFormatter = formatter; }
    @Override
    public FillFormatter getFillFormatter() { return mFillFormatter; }
}
