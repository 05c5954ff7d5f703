package com.selroza.frame.utils;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

/** Rise and fall colours of prices and the market of a stock code (ColorUtils2 holds the rules). */
public class PriceColorUtils {


    private static String market(String code) {
        return ColorUtils2.getMarket(code);
    }

    private static String bare(String code) {
        return ColorUtils2.bareCode(code);
    }

    private static int digits(String market, String stockType) {
        return ColorUtils2.getDecimalDigits(market, stockType);
    }

    private static int color(double v) {
        return ColorUtils2.getChangeColor((android.content.Context) null, v);
    }

    private static double num(String s) {
        return NumberUtils.toDouble(s);
    }

    private static boolean trading(String market) {
        return ColorUtils2.isTrading(market);
    }

    public static void applyChangeBackground(android.content.Context p0, android.view.View p1, float p2) {
        p1.setBackgroundColor(color(p2));
    }

    public static String convertCode(String p0) {
        return bare(p0);
    }

    public static int getColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static String getMarketName(String p0) {
        return market(p0);
    }

    public static int getPriceColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getPriceColor(android.content.Context p0, float p1) {
        return color(p1);
    }

    /** The colour of a price change (rise, fall or none). */
    public static int getColorRes(android.content.Context p0, float p1) {
        return color(p1);
    }

    public static String getUniqueCode(String p0) {
        return market(p0) + "-" + bare(p0);
    }

    public static void setChangeBackground(android.content.Context p0, android.view.View p1, float p2) {
        p1.setBackgroundColor(color(p2));
    }

    public static void setPriceColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void setTextColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }
}
