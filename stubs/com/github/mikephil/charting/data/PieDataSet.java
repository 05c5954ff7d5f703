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
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;

    /** Where a slice's value is drawn: in the slice, or outside it at the end of a two-part line. */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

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
    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }
    @Override
    public ValuePosition getYValuePosition() { return mYValuePosition; }
    /** Where the value line starts, in percent of the slice's radius. */
    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }
    @Override
    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }
    /** The lengths of the line's two parts, as shares of the radius. */
    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }
    @Override
    public float getValueLinePart1Length() { return mValueLinePart1Length; }
    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }
    @Override
    public float getValueLinePart2Length() { return mValueLinePart2Length; }
}
