/*
 * Turns a float into display text, with fixed decimals or volume units.
 */
package com.jd.jr.stock.kchart.inter.format;

/**
 * 数值格式化
 */
public interface IValueFormatter {
    String format(float value);
}
