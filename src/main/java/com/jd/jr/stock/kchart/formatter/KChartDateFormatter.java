package com.jd.jr.stock.kchart.formatter;

import com.jd.jr.stock.kchart.inter.format.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * K线横轴的日期：yyyy-MM-dd
 */
public class KChartDateFormatter implements IDateTimeFormatter {
    @Override
    public String format(Date date) {
        // Builds a new SimpleDateFormat on each call, so no formatter is shared between calls; a
        // null date gives an empty string.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
