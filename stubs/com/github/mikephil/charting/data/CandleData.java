/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleData extends BarLineScatterCandleBubbleData<ICandleDataSet> {
    public CandleData() {
        super();
    }

    public CandleData(List<String> xVals) {
        super(xVals);
    }

    public CandleData(String[] xVals) {
        super(xVals);
    }

    public CandleData(List<String> xVals, List<ICandleDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public CandleData(List<String> xVals, ICandleDataSet dataSet) {
        super(xVals, single(dataSet));
    }
}
