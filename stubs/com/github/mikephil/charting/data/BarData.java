/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    private float mGroupSpace = 0.8f;

    public BarData() {
        super();
    }

    public BarData(List<String> xVals) {
        super(xVals);
    }

    public BarData(String[] xVals) {
        super(xVals);
    }

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(String[] xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    public BarData(String[] xVals, IBarDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    public float getGroupSpace() { return mDataSets.size() <= 1 ? 0f : mGroupSpace; }
    public void setGroupSpace(float percent) { mGroupSpace = percent / 100f; }
    public boolean isGrouped() { return mDataSets.size() > 1; }
}
