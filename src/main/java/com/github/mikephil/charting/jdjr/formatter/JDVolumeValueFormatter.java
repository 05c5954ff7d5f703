/*
 * Formats volume axis labels with fixed decimals, using the same pattern as the stock formatter,
 * and prints a rounded negative zero as "0".
 */
package com.github.mikephil.charting.jdjr.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 成交量的Y轴 有-0的情况
 */
public class JDVolumeValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public JDVolumeValueFormatter(int digits) {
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
    public String getFormattedValue(float value, YAxis yAxis) {
        String string = mFormat.format(value);
        // Only the exact text "-0" is replaced. That text appears when digits is zero or less, for
        // example when -0.3 rounds to "-0".
        if (string.equals("-0")) {
            string = "0";
        }
        return string;
    }

}
