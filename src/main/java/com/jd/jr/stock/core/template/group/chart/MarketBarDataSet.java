/*
 * Colours each bar, and its value text, by the sign of the Float stored as the entry's data rather
 * than by the bar's height, choosing among the first three slots of the inherited colour list.
 */
package com.jd.jr.stock.core.template.group.chart;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class MarketBarDataSet extends BarDataSet {

    private List<BarEntry> yVals;

    public MarketBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        this.yVals = yVals;
    }

    // mColors: index 0 for falling, 1 for rising, 2 for unchanged entries
    @Override
    public int getColor(int entryIndex) {
        int color;
        // Indexes past the end, or a null list, fall back to slot 1; otherwise the entry's data
        // must be a Float, because the cast and unboxing expect one.
        if (yVals != null && entryIndex < yVals.size()) {
            float val = (Float) yVals.get(entryIndex).getData();
            if (val > 0) {
                color = mColors.get(1);
            } else if (val < 0) {
                color = mColors.get(0);
            } else {
                color = mColors.get(2);
            }
        } else {
            color = mColors.get(1);
        }
        return color;
    }

    @Override
    public int getValueTextColor(int index) {
        int color;
        // Value text follows the same sign rule and fallback as getColor, so each label matches
        // its bar.
        if (yVals != null && index < yVals.size()) {
            float val = (Float) yVals.get(index).getData();
            if (val > 0) {
                color = mColors.get(1);
            } else if (val < 0) {
                color = mColors.get(0);
            } else {
                color = mColors.get(2);
            }
        } else {
            color = mColors.get(1);
        }
        return color;
    }

}
