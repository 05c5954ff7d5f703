/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/** The one data set of a pie chart and the labels of its slices. */
public class PieData extends ChartData<IPieDataSet> {
    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    public PieData(String[] xVals, IPieDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    /** Pie data whose slice labels come from the entries (PieEntry labels). */
    public PieData(IPieDataSet dataSet) {
        super(labels(dataSet), single(dataSet));
    }

    private static List<String> labels(IPieDataSet set) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            labels.add(e instanceof PieEntry ? ((PieEntry) e).getLabel() : String.valueOf(i));
        }
        return labels;
    }

    public IPieDataSet getDataSet() { return mDataSets.isEmpty() ? null : mDataSets.get(0); }

    public void setDataSet(IPieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        init();
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set != null) for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getVal();
        return sum;
    }
}
