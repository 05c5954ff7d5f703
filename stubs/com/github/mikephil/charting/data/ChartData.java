/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The x values (labels) of a chart and its data sets, with their extremes per axis. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected float mYMax = 0f;
    protected float mYMin = 0f;
    protected float mLeftAxisMax = 0f;
    protected float mLeftAxisMin = 0f;
    protected float mRightAxisMax = 0f;
    protected float mRightAxisMin = 0f;
    private int mYValCount = 0;
    protected List<String> mXVals;
    protected List<T> mDataSets;

    public ChartData() {
        mXVals = new ArrayList<>();
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = new ArrayList<>();
        init();
    }

    public ChartData(String[] xVals) {
        this(xVals == null ? null : new ArrayList<>(Arrays.asList(xVals)));
    }

    public ChartData(List<String> xVals, List<T> sets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = sets == null ? new ArrayList<T>() : sets;
        init();
    }

    public ChartData(String[] xVals, List<T> sets) {
        this(xVals == null ? null : new ArrayList<>(Arrays.asList(xVals)), sets);
    }

    protected static <S> List<S> single(S set) {
        List<S> sets = new ArrayList<>();
        if (set != null) sets.add(set);
        return sets;
    }

    /**
     * Only the extremes and the value count are recomputed here. The library's init also checks
     * that no data set holds more entries than there are x values and throws
     * IllegalArgumentException if one does, which this stub never does.
     */
    protected void init() {
        calcMinMax(0, mXVals.size());
        mYValCount = 0;
        for (T set : mDataSets) mYValCount += set.getEntryCount();
    }

    public void notifyDataChanged() {
        init();
    }

    /** The smallest and largest value of all data sets between the x indexes, overall and per axis. */
    public void calcMinMax(int start, int end) {
        if (mDataSets == null || mDataSets.isEmpty()) {
            mYMax = mYMin = 0f;
            return;
        }
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) continue;
            set.calcMinMax(start, end);
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
            } else {
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
            }
        }
        if (mYMin == Float.MAX_VALUE) {
            mYMin = mYMax = 0f;
        }
        if (mLeftAxisMin == Float.MAX_VALUE) {
            mLeftAxisMin = mRightAxisMin;
            mLeftAxisMax = mRightAxisMax;
        }
        if (mRightAxisMin == Float.MAX_VALUE) {
            mRightAxisMin = mLeftAxisMin;
            mRightAxisMax = mLeftAxisMax;
        }
    }

    public int getDataSetCount() { return mDataSets == null ? 0 : mDataSets.size(); }
    public float getYMin() { return mYMin; }
    public float getYMin(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin; }
    public float getYMax() { return mYMax; }
    public float getYMax(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax; }
    public int getYValCount() { return mYValCount; }
    public List<String> getXVals() { return mXVals; }
    public int getXValCount() { return mXVals == null ? 0 : mXVals.size(); }
    public void addXValue(String xVal) { mXVals.add(xVal); }
    public List<T> getDataSets() { return mDataSets; }

    public T getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) return null;
        return mDataSets.get(index);
    }

    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : mDataSets) {
            if (ignorecase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel())) return set;
        }
        return null;
    }

    public int getIndexOfDataSet(T dataSet) { return mDataSets.indexOf(dataSet); }

    public void addDataSet(T d) {
        if (d == null) return;
        mDataSets.add(d);
        init();
    }

    public boolean removeDataSet(T d) {
        boolean removed = d != null && mDataSets.remove(d);
        if (removed) init();
        return removed;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mDataSets.size()) return null;
        return mDataSets.get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
    }

    public void setValueFormatter(ValueFormatter f) {
        if (f == null) return;
        for (T set : mDataSets) set.setValueFormatter(f);
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTypeface(Typeface tf) {
        for (T set : mDataSets) set.setValueTypeface(tf);
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public void clearValues() {
        mDataSets.clear();
        notifyDataChanged();
    }
}
