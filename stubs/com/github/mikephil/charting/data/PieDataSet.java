/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie, one per entry. */
public class PieDataSet extends DataSet<Entry> implements IPieDataSet {
    private float mSliceSpace = 0f;
    private float mShift = 18f;

    public PieDataSet(List<? extends Entry> yVals, String label) {
        super(new ArrayList<Entry>(yVals == null ? new ArrayList<Entry>() : yVals), label);
        for (int i = 0; i < mYVals.size(); i++) {
            if (mYVals.get(i) instanceof PieEntry) mYVals.get(i).setXIndex(i);
        }
    }

    public void setSliceSpace(float degrees) { mSliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(20f, degrees))); }
    @Override
    public float getSliceSpace() { return mSliceSpace; }
    public void setSelectionShift(float shift) { mShift = Utils.convertDpToPixel(shift); }
    @Override
    public float getSelectionShift() { return mShift; }
}
