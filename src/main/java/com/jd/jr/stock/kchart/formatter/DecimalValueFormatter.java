/*
 * Formats values to a fixed number of decimals chosen at construction; the no-argument constructor
 * picks two.
 */
package com.jd.jr.stock.kchart.formatter;

import com.jd.jr.stock.kchart.inter.format.IValueFormatter;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;

/**
 * 按小数位数格式化数值，默认两位
 */
public class DecimalValueFormatter implements IValueFormatter {
    /**
     * Not checked here; it is handed to NumberFormatUtil.format on each call.
     */
    private final int digits;

    public DecimalValueFormatter() {
        this(2);
    }

    public DecimalValueFormatter(int digits) {
        this.digits = digits;
    }

    @Override
    public String format(float value) {
        return NumberFormatUtil.format(value, digits);
    }
}
