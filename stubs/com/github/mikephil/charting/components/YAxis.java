/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/** A Y axis (left or right): its range, from the data or set by hand, and the values its labels stand at. */
public class YAxis extends AxisBase {
    protected YAxisValueFormatter mYAxisValueFormatter;
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public int mDecimals;
    private int mLabelCount = 6;
    private boolean mDrawTopYLabelEntry = true;
    private boolean mDrawZeroLine = false;
    private int mZeroLineColor = android.graphics.Color.GRAY;
    private float mZeroLineWidth = 1f;
    protected boolean mShowOnlyMinMax = false;
    protected boolean mInverted = false;
    protected boolean mStartAtZero = true;
    protected boolean mForceLabels = false;
    protected float mCustomAxisMin = Float.NaN;
    protected float mCustomAxisMax = Float.NaN;
    protected float[] mCustomEntries;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private final AxisDependency mAxisDependency;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        super();
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
    public YAxisLabelPosition getLabelPosition() { return mPosition; }
    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }
    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }
    /** A line at the value 0. */
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }
    public void setZeroLineColor(int color) { mZeroLineColor = color; }
    public int getZeroLineColor() { return mZeroLineColor; }
    public void setZeroLineWidth(float width) { mZeroLineWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(width); }
    public float getZeroLineWidth() { return mZeroLineWidth; }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }
    public int getLabelCount() { return mLabelCount; }
    public boolean isForceLabelsEnabled() { return mForceLabels; }
    public void setShowOnlyMinMax(boolean enabled) { mShowOnlyMinMax = enabled; }
    public boolean isShowOnlyMinMaxEnabled() { return mShowOnlyMinMax; }
    public void setInverted(boolean enabled) { mInverted = enabled; }
    public boolean isInverted() { return mInverted; }
    public void setStartAtZero(boolean enabled) { mStartAtZero = enabled; }
    public boolean isStartAtZeroEnabled() { return mStartAtZero; }
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }
    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }

    /** Labels stand at exactly these values (null goes back to labels computed from the range). */
    public void setCustomEntries(float[] entries) { mCustomEntries = entries; }
    public float[] getCustomEntries() { return mCustomEntries; }

    public void setAxisMaxValue(float max) { mCustomAxisMax = max; }
    public void setAxisMinValue(float min) { mCustomAxisMin = min; }
    public void resetAxisMaxValue() { mCustomAxisMax = Float.NaN; }
    public void resetAxisMinValue() { mCustomAxisMin = Float.NaN; }
    public float getAxisMaxValue() { return mAxisMaximum; }
    public float getAxisMinValue() { return mAxisMinimum; }

    /** Sets the range from the data's extremes (keeping a value set by hand) and the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = Float.isNaN(mCustomAxisMin) ? dataMin : mCustomAxisMin;
        float max = Float.isNaN(mCustomAxisMax) ? dataMax : mCustomAxisMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = 2f;
        }
        if (Float.isNaN(mCustomAxisMin)) {
            min = mStartAtZero && min >= 0 ? 0f : min - range / 100f * mSpacePercentBottom;
        }
        if (Float.isNaN(mCustomAxisMax)) {
            max = mStartAtZero && max <= 0 ? 0f : max + range / 100f * mSpacePercentTop;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeEntries();
    }

    private void computeEntries() {
        if (mCustomEntries != null) {
            mEntries = mCustomEntries.clone();
        } else if (mShowOnlyMinMax) {
            mEntries = new float[]{mAxisMinimum, mAxisMaximum};
        } else {
            // Labels here split the range into equal steps from minimum to maximum. With the
            // default 6 labels, 0 to 10 gives 0, 2, 4, 6, 8 and 10, and 0 to 7 gives steps of 1.4.
            // The library, unless labels are forced, rounds the interval to a significant step and
            // puts labels at its multiples, so its label count and values can differ from these.
            int count = mLabelCount;
            mEntries = new float[count];
            float step = mAxisRange / (count - 1);
            for (int i = 0; i < count; i++) mEntries[i] = mAxisMinimum + step * i;
        }
        mEntryCount = mEntries.length;
        float step = mEntryCount > 1 ? Math.abs(mEntries[1] - mEntries[0]) : mAxisRange;
        mDecimals = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void setValueFormatter(YAxisValueFormatter f) { mYAxisValueFormatter = f; }

    public YAxisValueFormatter getValueFormatter() {
        if (mYAxisValueFormatter == null) {
            StringBuilder b = new StringBuilder("###,###,###,##0");
            for (int i = 0; i < mDecimals; i++) b.append(i == 0 ? ".0" : "0");
            final DecimalFormat format = new DecimalFormat(b.toString());
            return (value, yAxis) -> format.format(value);
        }
        return mYAxisValueFormatter;
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);
            if (longest.length() < text.length()) longest = text;
        }
        return longest;
    }

    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        return Utils.calcTextWidth(p, getLongestLabel()) + getXOffset() * 2f;
    }

    public boolean needsOffset() {
        return isEnabled() && isDrawLabelsEnabled() && getLabelPosition() == YAxisLabelPosition.OUTSIDE_CHART;
    }
}
