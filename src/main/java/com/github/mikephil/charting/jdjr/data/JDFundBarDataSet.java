/*
 * Colors fund bars by the sign of the Float data attached to each entry. Non-negative values use
 * the second color and negative values the first, which replaces the parent's three-way rule.
 */
package com.github.mikephil.charting.jdjr.data;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class JDFundBarDataSet extends JDVolBarDataSet {

    private List<BarEntry> yVals;

    public JDFundBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        this.yVals = yVals;
    }

    @Override
    public int getColor(int index) {
        // An index past the end falls back to the second color; every entry's data must be a
        // Float.
        if (yVals == null || index >= yVals.size()) {
            return mColors.get(1);
        }
        float item = (Float) yVals.get(index).getData();
        return item >= 0 ? mColors.get(1) : mColors.get(0);
    }

    @Override
    public int getValueTextColor(int index) {
        if (yVals == null || index >= yVals.size()) {
            return super.getValueTextColor();
        }
        float item = (Float) yVals.get(index).getData();
        // A zero value keeps the default text color, while its bar still uses the second color.
        if (item > 0) {
            return mColors.get(1);
        } else if (item < 0) {
            return mColors.get(0);
        } else {
            return super.getValueTextColor();
        }
    }

}
