package com.jd.jr.stock.frame.widget;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Fills a line chart's area down to the bottom of its axis, where the fill's gradient fades out. */
public class FadeFillFormatter implements FillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return dataProvider.getAxis(dataSet.getAxisDependency()).getAxisMinValue();
    }
}
