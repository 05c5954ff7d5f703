package com.jd.jr.stock.frame.utils;


/** Number and date formatting of the chart and quote screens (same rules as NumberUtils). */
public class FormatUtils {


    public static String buildLegendLabel(android.content.Context p0, android.graphics.Paint p1, int p2, String p3, String p4) {
        return NumberUtils.fitText(p0, p1, p2, p3, p4);
    }

    public static double convertDouble(String p0) {
        return NumberUtils.toDouble(p0);
    }

    public static float convertFloat(String p0) {
        return NumberUtils.toFloat(p0);
    }

    public static String filterInvalid(String p0) {
        return p0 == null || p0.trim().length() == 0 || "null".equalsIgnoreCase(p0.trim()) ? "--" : p0;
    }

    public static String format(double p0, String p1) {
        return NumberUtils.format(p0, p1);
    }

    public static String format(float p0, String p1) {
        return NumberUtils.format(p0, p1);
    }

    public static String format(java.util.Date p0, String p1) {
        return NumberUtils.format(p0, p1);
    }

    public static String formatAmount(float p0, String p1) {
        return NumberUtils.formatAmount(p0, p1);
    }

    public static String formatAmount(String p0, int p1, String p2) {
        return NumberUtils.formatAmount(p0, p1, p2);
    }

    public static String formatByPattern(float p0, String p1) {
        return NumberUtils.formatByPattern(p0, p1);
    }

    public static String formatChange(String p0, int p1, String p2) {
        return NumberUtils.formatChange(p0, p1, p2);
    }

    public static String formatChangeRange(float p0) {
        return NumberUtils.formatChangeRange(p0);
    }

    public static String formatDate(String p0, String p1, String p2) {
        return NumberUtils.formatDate(p0, p1, p2);
    }

    public static String formatDate(java.util.Date p0, String p1) {
        return NumberUtils.formatDate(p0, p1);
    }

    public static String formatDate(long p0, String p1) {
        return NumberUtils.formatDate(p0, p1);
    }

    public static String formatDateInZone(long p0, String p1) {
        return NumberUtils.formatDateInZone(p0, p1);
    }

    public static String formatDateText(String p0, String p1, String p2) {
        return NumberUtils.formatDateText(p0, p1, p2);
    }

    public static String formatDecimal(double p0, int p1, String p2) {
        return NumberUtils.formatDecimal(p0, p1, p2);
    }

    public static String formatDecimal(double p0, String p1) {
        return NumberUtils.formatDecimal(p0, p1);
    }

    public static String formatDecimal(float p0, int p1, String p2) {
        return NumberUtils.formatDecimal(p0, p1, p2);
    }

    public static String formatDecimal(float p0, String p1) {
        return NumberUtils.formatDecimal(p0, p1);
    }

    public static String formatDecimal(String p0, int p1, String p2) {
        return NumberUtils.formatDecimal(p0, p1, p2);
    }

    public static String formatDecimal(String p0, String p1) {
        return NumberUtils.formatDecimal(p0, p1);
    }

    public static String formatDouble(double p0) {
        return NumberUtils.formatDouble(p0);
    }

    public static String formatDouble(double p0, String p1) {
        return NumberUtils.formatDouble(p0, p1);
    }

    public static String formatFixed(float p0, String p1) {
        return NumberUtils.formatFixed(p0, p1);
    }

    public static String formatFloat(float p0) {
        return NumberUtils.formatFloat(p0);
    }

    public static String formatFloat(float p0, String p1) {
        return NumberUtils.formatFloat(p0, p1);
    }

    public static String formatLargeNumber(String p0, int p1, String p2) {
        return NumberUtils.formatLargeNumber(p0, p1, p2);
    }

    public static String formatLargeNumber(String p0, String p1) {
        return NumberUtils.formatLargeNumber(p0, p1);
    }

    public static String formatNumber(double p0, String p1) {
        return NumberUtils.formatNumber(p0, p1);
    }

    public static String formatNumber(float p0, String p1) {
        return NumberUtils.formatNumber(p0, p1);
    }

    public static String formatNumber(String p0, int p1, String p2) {
        return NumberUtils.formatNumber(p0, p1, p2);
    }

    public static String formatPercent(double p0) {
        return NumberUtils.formatPercent(p0);
    }

    public static String formatPercent(float p0, int p1, boolean p2) {
        return NumberUtils.formatPercent(p0, p1, p2);
    }

    public static String formatPercent(String p0, int p1, String p2) {
        return NumberUtils.formatPercent(p0, p1, p2);
    }

    public static String formatPercentText(String p0, int p1, String p2) {
        return NumberUtils.formatPercentText(p0, p1, p2);
    }

    public static String formatPrice(float p0, int p1, String p2) {
        return NumberUtils.formatPrice(p0, p1, p2);
    }

    public static String formatPrice(String p0) {
        return NumberUtils.formatPrice(p0);
    }

    public static String formatPrice(String p0, int p1, boolean p2, String p3) {
        return NumberUtils.formatPrice(p0, p1, p2, p3);
    }

    public static String formatPrice(String p0, int p1, String p2) {
        return NumberUtils.formatPrice(p0, p1, p2);
    }

    public static String formatRelativeTime(long p0, long p1) {
        return NumberUtils.formatRelativeTime(p0, p1);
    }

    public static String formatSignedNumber(double p0, String p1) {
        return NumberUtils.formatSignedNumber(p0, p1);
    }

    public static String formatSignedNumber(String p0, int p1, String p2) {
        return NumberUtils.formatSignedNumber(p0, p1, p2);
    }

    public static String formatTime(long p0, String p1) {
        return NumberUtils.formatTime(p0, p1);
    }

    public static String formatTime(long p0, long p1) {
        return NumberUtils.formatTime(p0, p1);
    }

    public static String formatValue(double p0, String p1) {
        return NumberUtils.formatValue(p0, p1);
    }

    public static String formatValue(float p0, String p1) {
        return NumberUtils.formatValue(p0, p1);
    }

    public static String formatValue(String p0) {
        return NumberUtils.formatValue(p0);
    }

    public static String formatVolume(double p0, String p1) {
        return NumberUtils.formatVolume((float) p0, p1);
    }

    public static String formatVolume(float p0, String p1) {
        return NumberUtils.formatVolume(p0, p1);
    }

    public static String formatWithRounding(String p0, int p1, String p2, java.math.RoundingMode p3) {
        return NumberUtils.formatWithRounding(p0, p1, p2, p3);
    }

    public static int getChangeColor(android.content.Context p0, double p1) {
        return NumberUtils.getChangeColor(p0, p1);
    }

    public static int getChangeColor(android.content.Context p0, float p1) {
        return NumberUtils.getChangeColor(p0, p1);
    }

    public static boolean parseBoolean(String p0) {
        return NumberUtils.parseBoolean(p0);
    }

    public static java.util.Date parseDate(String p0, String p1) {
        return NumberUtils.parseDate(p0, p1);
    }

    public static double parseDouble(String p0) {
        return NumberUtils.parseDouble(p0);
    }

    public static double parseDouble(String p0, int p1) {
        return NumberUtils.parseDouble(p0, p1);
    }

    public static float parseFloat(String p0) {
        return NumberUtils.parseFloat(p0);
    }

    public static int parseInt(String p0) {
        return NumberUtils.parseInt(p0);
    }

    public static long parseLong(String p0) {
        return NumberUtils.parseLong(p0);
    }

    public static double parseNumber(String p0) {
        return NumberUtils.parseNumber(p0);
    }

    public static int priceColor(android.content.Context p0, float p1) {
        return NumberUtils.priceColor(p0, p1);
    }

    public static float round(float p0, int p1) {
        return NumberUtils.round(p0, p1);
    }

    public static double toDouble(String p0) {
        return NumberUtils.toDouble(p0);
    }

    public static float toFloat(String p0) {
        return NumberUtils.toFloat(p0);
    }

    public static int toInt(String p0) {
        return NumberUtils.toInt(p0);
    }

    public static long toLong(String p0) {
        return NumberUtils.toLong(p0);
    }

    public static int toLotAmount(int p0) {
        return NumberUtils.toLotAmount(p0);
    }

    public static int colorOf(android.content.Context p0, double p1) {
        return NumberUtils.getChangeColor(p0, p1);
    }

    public static String formatLargeValue(double p0, String p1) {
        return NumberUtils.formatLargeValue(p0, p1);
    }

    public static String roundToString(float p0, int p1) {
        return NumberUtils.formatDecimal(p0, p1);
    }

    public static String formatRange(float p0) {
        return NumberUtils.formatRange(p0);
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return NumberUtils.dip2px(p0, p1);
    }

    public static String formatTimestamp(long p0, String p1) {
        return NumberUtils.formatDate(p0, p1);
    }
}
