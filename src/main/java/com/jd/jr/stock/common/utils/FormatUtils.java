/*
 * Turns strings from server data into numbers, mapping empty, "null" (any case) or unparsable text
 * to 0, and formats floats and dp sizes.
 */
package com.jd.jr.stock.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * description: 格式化方法
 **/
public class FormatUtils {
    public static String getDecimal(float digit, String pattern) {
        // Example: pattern "0.00" formats 3.14159f as "3.14".
        DecimalFormat df = new DecimalFormat(pattern);//格式化小数
        return df.format(digit);
    }

    /**
     * 将价格转为double 需要时可以自己修改
     */
    public static double convertDoubleValue(String jsStr) {

        if (TextUtils.isEmpty(jsStr) || jsStr.equalsIgnoreCase("null"))
            return 0;
        double result = 0;
        try {
            // On a parse failure result stays 0, the same as for empty input.
            result = Double.parseDouble(jsStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float convertFloValue(String jsStr) {
        if (TextUtils.isEmpty(jsStr) || jsStr.equalsIgnoreCase("null"))
            return 0;
        float result = 0;
        try {
            result = Float.parseFloat(jsStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long convertLongValue(String jsStr) {

        if (TextUtils.isEmpty(jsStr) || jsStr.equalsIgnoreCase("null"))
            return 0;
        long result = 0;
        // Only the part before the first dot is kept, so "12.9" becomes 12. Because of this the E
        // branch only sees forms like "15E2" (BigDecimal gives 1500), while "1.5E3" is cut to "1".
        jsStr = jsStr.split("[.]")[0];
        try {
            if (jsStr.contains("E")) {// 判断是否有科学计数法字符
                BigDecimal bigDecimal = new BigDecimal(jsStr);
                result = bigDecimal.longValue();
            } else {
                result = Long.parseLong(jsStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对于带小数点的字符串，截掉小数部分后再解析为int
     */
    public static int convertIntValue(String jsStr) {
        if (!TextUtils.isEmpty(jsStr) && !jsStr.equalsIgnoreCase("null")) {
            // indexOf > 0 leaves a leading dot in place, so ".5" fails to parse and gives 0, as
            // does a value beyond int range; "42.7" gives 42.
            if (jsStr.indexOf(".") > 0) {
                jsStr = jsStr.substring(0, jsStr.indexOf("."));
            }
            try {
                return Integer.parseInt(jsStr);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    /**
     * dp转px
     */
    public static int convertDp2Px(Context context, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.densityDpi;
        // densityDpi / 160 is the scale factor: at 480 dpi, 10 dp gives 10 * 3 = 30 px, and the
        // cast truncates any fraction.
        return (int) (dp * (density / 160));
    }


}
