package com.jd.jr.stock.market.detail.custom.widget;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * The label beside a slice of the fund-flow pie: its share of the whole, as the fund rates show
 * it ("35.20%").
 */
public class PieValueFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.00");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value) + "%";
    }
}
