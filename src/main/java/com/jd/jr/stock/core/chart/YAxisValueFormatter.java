package com.jd.jr.stock.core.chart;

import com.github.mikephil.charting.components.YAxis;
import com.jd.jr.stock.frame.utils.NumberUtils;

/** The labels of a returns chart's Y axis: the value in percent with two decimals ("0.00%"). */
public class YAxisValueFormatter implements com.github.mikephil.charting.formatter.YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return NumberUtils.formatDecimal(String.valueOf(value), 2) + "%";
    }
}
