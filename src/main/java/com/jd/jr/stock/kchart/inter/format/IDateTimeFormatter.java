/*
 * Turns a Date into display text; KChartDateFormatter returns year-month-day.
 */
package com.jd.jr.stock.kchart.inter.format;

import java.util.Date;

/**
 * 日期时间格式化
 */
public interface IDateTimeFormatter {
    String format(Date date);
}
