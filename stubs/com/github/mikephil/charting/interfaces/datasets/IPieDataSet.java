/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

public interface IPieDataSet extends IDataSet<Entry> {
    float getSliceSpace();
    float getSelectionShift();
    PieDataSet.ValuePosition getYValuePosition();
    float getValueLinePart1OffsetPercentage();
    float getValueLinePart1Length();
    float getValueLinePart2Length();
}
