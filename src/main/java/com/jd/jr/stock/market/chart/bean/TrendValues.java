/*
 * Reads a trend value's text as a float after trimming it and dropping one trailing percent sign,
 * so " 9.62% " gives 9.62, while null, empty or unreadable text gives 0.
 */
package com.jd.jr.stock.market.chart.bean;

/**
 * 走势数据中文字数值的读取："1.615"、"-3.47"、"9.62%"（百分号去掉）；空或无法读取为 0
 */
final class TrendValues {
    private TrendValues() {
    }

    static float parse(String text) {
        if (text == null) {
            return 0f;
        }
        String s = text.trim();
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            return s.isEmpty() ? 0f : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
