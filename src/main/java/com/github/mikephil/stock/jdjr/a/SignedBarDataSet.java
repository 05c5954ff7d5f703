/*
 * Colors bars by the sign of the Float that each entry carries as data, not by its y value:
 * mColors index 1 for zero or above, index 0 below zero.
 */
package com.github.mikephil.stock.jdjr.a;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class SignedBarDataSet extends TriColorBarDataSet {
    public SignedBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        this.yVals = yVals;
    }

    private List<BarEntry> yVals;

    @Override
    public int getColor(int index)
    {
        // An index past the end of the list falls back to mColors.get(1); otherwise getData() must
        // be a non-null Float.
        if (yVals == null || index >= yVals.size()) {
            return mColors.get(1);
        }

        BarEntry be = yVals.get(index);
        Float y_val = (Float)be.getData();

        return (y_val >= 0) ? mColors.get(1) : mColors.get(0);
    }

    @Override
    public int getValueTextColor(int index) {
        if (yVals == null || index >= yVals.size()) {
            return super.getValueTextColor();
        }

        BarEntry be = yVals.get(index);
        Float y_val = (Float)be.getData();

        // Value text uses index 1 above zero, index 0 below zero, and the default text color at
        // exactly zero.
        return (y_val > 0)
                ? mColors.get(1)
                : (y_val < 0) ? mColors.get(0) : super.getValueTextColor();
    }
}
