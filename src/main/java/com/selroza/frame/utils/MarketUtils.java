package com.selroza.frame.utils;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;

/** Market of a stock code, price decimals, trading hours and rise and fall colours (ColorUtils2 holds the rules). */
public class MarketUtils {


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

    public static String buildStockKey(String p0, String p1) {
        return (p1 == null ? market(p0) : p1.toUpperCase(java.util.Locale.US)) + "-" + bare(p0);
    }

    public static String format(android.content.Context p0, double p1) {
        return NumberUtils.formatNumber(p1, 2);
    }

    public static int getChangeColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getChangeColor(android.content.Context p0, float p1) {
        return color(p1);
    }

    public static int getChangeColor(android.content.Context p0, Double p1) {
        return color(p1 == null ? 0 : p1);
    }

    public static int getDecimalDigits(String p0, String p1) {
        return digits(p0, p1);
    }

    public static String getDisplayCode(String p0, String p1, String p2) {
        return bare(p0) + (p1 == null || p1.length() == 0 ? "" : "." + p1);
    }

    public static String getPageName(String p0, String p1) {
        return market(p0) + "_" + (p1 == null ? "" : p1);
    }

    public static int getPriceDigits(String p0, String p1) {
        return digits(p0, p1);
    }

    public static int getRiseFallColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static String getStockArea(String p0) {
        return market(p0);
    }

    public static String getStockKey(String p0, String p1, String p2) {
        return (p1 == null ? market(p0) : p1.toUpperCase(java.util.Locale.US)) + "-" + bare(p0);
    }

    public static String getStockTypeName(String p0, String p1) {
        String m = market(p0).length() > 0 ? market(p0) : p0;
        return "US".equals(m) ? "美股" : "HK".equals(m) ? "港股" : "A股";
    }

    public static int getTrendColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static String getUniqueCode(String p0, String p1) {
        return (p1 == null ? market(p0) : p1.toUpperCase(java.util.Locale.US)) + "-" + bare(p0);
    }

    public static String getVolumeUnit(String p0, String p1) {
        return "US".equals(market(p0)) || "HK".equals(market(p0)) ? "股" : "手";
    }

    public static boolean isAStockTrading(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isHkStockTrading(android.content.Context p0) {
        return trading("HK");
    }

    public static boolean isMarketOpen(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isMarketOpen(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isMarketTrading(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isOtherMarketTrading(android.content.Context p0) {
        return trading("HK") || trading("US");
    }

    public static boolean isTrading(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isTradingTime(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isTradingTime(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isUsMarketTrading(android.content.Context p0) {
        return trading("US");
    }

    public static boolean isUsStockTrading(android.content.Context p0) {
        return trading("US");
    }

    public static void onActivityCreated(android.content.Context p0) {
        // trading hours come from the clock: a new screen needs nothing set up
    }

    public static void setChangeBackground(android.content.Context p0, android.view.View p1, float p2) {
        p1.setBackgroundColor(color(p2));
    }

    public static void setChangeColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void setChangeColor(android.content.Context p0, android.widget.TextView p1, int p2) {
        p1.setTextColor(color(p2));
    }

    public static void setRateBackground(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setBackgroundColor(color(p2));
    }

    public static void setRiseFallColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void setTextColorByValue(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }
}
