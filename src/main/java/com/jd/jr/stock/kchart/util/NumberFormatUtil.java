/*
 * Formats chart numbers with DecimalFormat, rounding half up.
 */
package com.jd.jr.stock.kchart.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 图表数值的格式化
 */
public class NumberFormatUtil {

    /** 按格式（如 "0.00"）四舍五入 */
    public static String format(double value, String pattern) {
        // A null or empty pattern falls back to two decimals.
        DecimalFormat format = new DecimalFormat(pattern == null || pattern.isEmpty() ? "0.00" : pattern);
        // Rounds half up, so 2.5 with pattern "0" gives "3" rather than the default half-even "2".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** 保留 digits 位小数 */
    public static String format(double value, int digits) {
        return format(value, pattern(digits));
    }

    /** 大数以万、亿为单位（如 123456 为 "12.35万"），保留 digits 位小数；不足一万时按 digits 位小数 */
    public static String formatNumber(double value, int digits) {
        double abs = Math.abs(value);
        // Example: 123456 with digits 2 gives 12.3456, printed as "12.35万"; the sign is kept,
        // since only the test uses the absolute value.
        if (abs >= 1.0E8) {
            return format(value / 1.0E8, digits) + "亿";
        } else if (abs >= 1.0E4) {
            return format(value / 1.0E4, digits) + "万";
        }
        return format(value, digits);
    }

    public static String pattern(int digits) {
        StringBuilder b = new StringBuilder("0");
        for (int i = 0; i < digits; i++) {
            // digits 3 gives "0" + ".0" + "0" + "0" = "0.000"; zero or negative digits give "0".
            b.append(i == 0 ? ".0" : "0");
        }
        return b.toString();
    }
}
