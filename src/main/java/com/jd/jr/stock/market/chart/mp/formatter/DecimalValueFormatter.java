/*
 * Formats chart values with a fixed number of decimals for MPAndroidChart, building one
 * DecimalFormat in the constructor and reusing it for every value.
 */
package com.jd.jr.stock.market.chart.mp.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements ValueFormatter {

    private DecimalFormat format;

    public DecimalValueFormatter(int precisin) {
        // builds a pattern such as "0.00" with the given number of decimals
        StringBuffer buffer = new StringBuffer();
        // The dot is added only before the first zero, so a precision of 0 or less leaves the
        // pattern as plain "0" and values print as whole numbers.
        for (int i = 0; i < precisin; i++) {
            if (i == 0) {
                buffer.append(".");
            }
            buffer.append("0");
        }
        format = new DecimalFormat("0" + buffer.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The leading "0" keeps one integer digit, so 0.5 at precision 2 prints "0.50"; the entry,
        // data set index and viewport are ignored.
        return format.format(value);
    }
}
