/*
 * Passes each value, with two digits, to NumberFormatUtil.formatNumber and returns its text
 * unchanged.
 */
package com.jd.jr.stock.kchart.formatter;

import com.jd.jr.stock.kchart.inter.format.IValueFormatter;
import com.jd.jr.stock.kchart.util.NumberFormatUtil;

/**
 * 成交量：万、亿为单位，两位小数
 */
public class BarValueFormatter implements IValueFormatter {
    @Override
    public String format(float value) {
        return NumberFormatUtil.formatNumber(value, 2);
    }
}
