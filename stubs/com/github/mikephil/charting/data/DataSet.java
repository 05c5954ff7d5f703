/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The entries of a data set (ordered by x index) with their smallest and largest value. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected List<T> mYVals;
    protected float mYMax = 0f;
    protected float mYMin = 0f;

    public DataSet(List<T> yVals, String label) {
        super(label);
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        calcMinMax(0, mYVals.size());
    }

    @Override
    public void calcMinMax(int start, int end) {
        int size = mYVals.size();
        if (size == 0) return;
        int endValue = end == 0 || end >= size ? size - 1 : end;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (int i = Math.max(0, start); i <= endValue; i++) {
            T e = mYVals.get(i);
            if (e != null && !Float.isNaN(e.getVal())) {
                mYMin = Math.min(mYMin, low(e));
                mYMax = Math.max(mYMax, high(e));
            }
        }
        if (mYMin == Float.MAX_VALUE) {
            mYMin = 0f;
            mYMax = 0f;
        }
    }

    /** The lowest value an entry reaches (a candle's low). */
    protected float low(T e) { return e.getVal(); }

    /** The highest value an entry reaches (a candle's high). */
    protected float high(T e) { return e.getVal(); }

    @Override
    public int getEntryCount() { return mYVals.size(); }
    public List<T> getYVals() { return mYVals; }
    public void setYVals(List<T> yVals) { mYVals = yVals; notifyDataSetChanged(); }
    @Override
    public float getYMin() { return mYMin; }
    @Override
    public float getYMax() { return mYMax; }
    @Override
    public T getEntryForIndex(int index) { return mYVals.get(index); }

    /** The entry at the x index, or the one closest before it. */
    @Override
    public T getEntryForXIndex(int xIndex) {
        int index = getEntryIndex(xIndex);
        return index > -1 ? mYVals.get(index) : null;
    }

    public int getEntryIndex(int xIndex) {
        int low = 0, high = mYVals.size() - 1, closest = -1;
        while (low <= high) {
            int m = (high + low) / 2;
            int x = mYVals.get(m).getXIndex();
            if (xIndex == x) return m;
            if (xIndex > x) {
                closest = m;
                low = m + 1;
            } else {
                high = m - 1;
            }
        }
        return closest;
    }

    @Override
    public int getEntryIndex(T e) { return mYVals.indexOf(e); }

    @Override
    public float getYValForXIndex(int xIndex) {
        Entry e = getEntryForXIndex(xIndex);
        return e != null && e.getXIndex() == xIndex ? e.getVal() : Float.NaN;
    }

    @Override
    public void addEntry(T e) {
        if (e == null) return;
        mYVals.add(e);
        calcMinMax(0, mYVals.size());
    }

    @Override
    public boolean removeEntry(T e) {
        boolean removed = e != null && mYVals.remove(e);
        if (removed) calcMinMax(0, mYVals.size());
        return removed;
    }

    public void clear() {
        mYVals.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        calcMinMax(0, mYVals.size());
    }
}
