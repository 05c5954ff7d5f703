package com.selroza.frame.utils;

import com.jd.jr.stock.frame.utils.NumberUtils;

/** Market of a stock code, price decimals, trading hours and rise and fall colours. */
public class MarketUtils {


    /** Market of a stock code such as "SH600000", "SZ-399006", "HK00700" or "US-AAPL": SH, SZ, HK or US ("" when unknown). */
    private static String market(String code) {
        if (code == null) return "";
        String c = code.trim().toUpperCase(java.util.Locale.US);
        for (String m : new String[]{"SH", "SZ", "HK", "US"}) {
            if (c.startsWith(m)) return m;
        }
        if (c.matches("\\d{6}")) return c.startsWith("6") || c.startsWith("9") ? "SH" : "SZ";
        if (c.matches("\\d{5}")) return "HK";
        return c.matches("[A-Z.]+") ? "US" : "";
    }

    /** Code without its market prefix and dash. */
    private static String bare(String code) {
        String m = market(code);
        String c = code == null ? "" : code.trim();
        if (m.length() > 0 && c.toUpperCase(java.util.Locale.US).startsWith(m)) c = c.substring(2);
        return c.startsWith("-") ? c.substring(1) : c;
    }

    /** Price decimals: 3 in Hong Kong and the US and for A-share funds and bonds, else 2. */
    private static int digits(String market, String stockType) {
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        if (m.startsWith("HK") || m.startsWith("US")) return 3;
        if (stockType != null && stockType.matches("(?i).*(fund|bond|etf|lof|^[34]$).*")) return 3;
        return 2;
    }

    /** Red for a rise, green for a fall, grey for no change. */
    private static int color(double v) {
        return v > 0 ? 0xFFE63434 : v < 0 ? 0xFF1BA664 : 0xFF999999;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim().replace(",", "").replace("%", "").replace("+", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Server time minus the device clock, in ms, from the last syncServerTime. */
    private static long serverOffset;

    /** Minutes since midnight, Beijing time, by the server's clock. */
    private static int beijingMinutes() {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(System.currentTimeMillis() + serverOffset);
        int day = c.get(java.util.Calendar.DAY_OF_WEEK);
        if (day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY) return -1;
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
    }

    /** Trading hours in Beijing time: A shares 9:30-11:30 and 13:00-15:00, Hong Kong 9:30-12:00 and 13:00-16:00, US 21:30-4:00. */
    private static boolean trading(String market) {
        int t = beijingMinutes();
        if (t < 0) return false;
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        if (m.startsWith("US")) return t >= 21 * 60 + 30 || t < 4 * 60;
        if (m.startsWith("HK")) return (t >= 9 * 60 + 30 && t < 12 * 60) || (t >= 13 * 60 && t < 16 * 60);
        return (t >= 9 * 60 + 30 && t < 11 * 60 + 30) || (t >= 13 * 60 && t < 15 * 60);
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
        return trading("SH");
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
