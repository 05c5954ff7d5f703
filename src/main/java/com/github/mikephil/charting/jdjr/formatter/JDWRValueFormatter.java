/*
 * Labels an axis that runs from 0 to 100 with whole numbers and leaves the two ends and anything
 * beyond them blank.
 */
package com.github.mikephil.charting.jdjr.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 扩展 0 - 100
 */
public class JDWRValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public JDWRValueFormatter(int digits) {
        // The digits argument is ignored, so 45.6 prints 46.
        mFormat = new DecimalFormat("0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // 0, 100 and any value outside that range get empty labels.
        if (value <= 0 || value >= 100) {
            return "";
        }
        return mFormat.format(value);
    }

}
