/*
 * Colors volume bars from the Float attached to each entry: negative picks color 1, positive picks
 * color 0 and zero picks color 2, so at least three colors must be set.
 */
package com.github.mikephil.charting.jdjr.data;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * 成交量
 */
public class JDVolBarDataSet extends BarDataSet {

    private List<BarEntry> yVals;

    public JDVolBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        this.yVals = yVals;
    }

    @Override
    public int getColor(int index) {
        // An index past the end, or a null list, falls back to color 1.
        if (yVals == null || index >= yVals.size()) {
            return mColors.get(1);
        }
        float item = (Float) yVals.get(index).getData();
        if (item < 0) {
            return mColors.get(1);
        } else if (item > 0) {
            return mColors.get(0);
        } else {
            return mColors.get(2);
        }
    }

}
