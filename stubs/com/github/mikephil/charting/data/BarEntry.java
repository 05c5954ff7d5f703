/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

/** A bar's value; a stacked bar holds several values and its value is their sum. */
public class BarEntry extends Entry {
    private float[] mVals;

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        mVals = vals;
    }

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    public float[] getVals() { return mVals; }
    public boolean isStacked() { return mVals != null; }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getVal(), getXIndex(), getData());
        copied.mVals = mVals;
        return copied;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) for (float f : vals) sum += f;
        return sum;
    }
}
