/*
 * Colors each bar from the Float in its entry's data: mColors index 1 below zero, 0 above zero and
 * 2 at zero; an index past the list end uses index 1.
 */
package com.github.mikephil.stock.jdjr.a;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class TriColorBarDataSet extends BarDataSet {
    public TriColorBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        this.yVals = yVals;
    }

    private List<BarEntry> yVals;

    @Override
    public int getColor(int index)
    {
        if (yVals == null || index >= yVals.size()) {
            return mColors.get(1);
        }

        BarEntry be = yVals.get(index);
        Float y_val = (Float)be.getData();

        return (y_val < 0) ? mColors.get(1) : (y_val > 0) ? mColors.get(0) : mColors.get(2);
    }
}
