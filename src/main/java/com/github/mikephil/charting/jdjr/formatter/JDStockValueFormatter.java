/*
 * Formats chart values with a fixed number of decimals and ignores the entry, data set index and
 * viewport arguments.
 */
package com.github.mikephil.charting.jdjr.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 按指定小数位数格式化数值
 */
public class JDStockValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public JDStockValueFormatter(int digits) {
        // Builds the pattern: 2 digits gives "0.00", so 3.14159 prints 3.14. Zero or negative
        // digits leave the pattern "0", which rounds to whole numbers.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        mFormat = new DecimalFormat("0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }

}
