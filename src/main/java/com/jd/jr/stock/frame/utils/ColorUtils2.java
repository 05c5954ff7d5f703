package com.jd.jr.stock.frame.utils;


/** Rise and fall colours, market of a stock code, price decimals and trading hours. */
public class ColorUtils2 {


    /** Market of a stock code such as "SH600000", "SZ-399006", "CN-SH000001", "HK00700" or "US-AAPL": SH, SZ, HK or US ("" when unknown). */
    private static String market(String code) {
        if (code == null) return "";
        String c = code.trim().toUpperCase(java.util.Locale.US);
        if (c.startsWith("CN-")) c = c.substring(3); // a unique code, "CN-SH000001"
        if (c.startsWith("JJ-")) return "JJ"; // a fund's unique code, "JJ-000001"
        for (String m : new String[]{"SH", "SZ", "HK", "US"}) {
            if ("US".equals(m) || "HK".equals(m) ? c.startsWith(m) : c.matches(m + "([-\\d].*)?")) return m; // "HKHSI", an HK index
        }
        if (c.matches("\\d{6}")) return c.startsWith("6") || c.startsWith("9") || c.startsWith("5") ? "SH" : "SZ";
        if (c.matches("\\d{5}")) return "HK";
        return c.matches("[A-Z.]+") ? "US" : "";
    }

    /** Code without its market prefix and dash. */
    private static String bare(String code) {
        String m = market(code);
        String c = code == null ? "" : code.trim();
        if (c.toUpperCase(java.util.Locale.US).startsWith("CN-")) c = c.substring(3);
        if (m.length() > 0 && c.toUpperCase(java.util.Locale.US).startsWith(m)) c = c.substring(2);
        c = c.startsWith("-") ? c.substring(1) : c;
        return c.matches("(?i)(SH|SZ|HK)\\d+") ? c.substring(2) : c; // "HK-HK00700", a page's code built from "HK00700"
    }

    /** Price decimals: 3 in Hong Kong and the US and for A-share funds and bonds, else 2. */
    private static int digits(String market, String stockType) {
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        if (m.startsWith("HK") || m.startsWith("US")) return 3;
        if (stockType != null && stockType.matches("(?i).*(fund|bond|etf|lof|^[34]$).*")) return 3;
        return 2;
    }

    /** Rises show green and falls red (display setting 1); by default rises are red. */
    private static boolean greenUp;

    /** Red for a rise, green for a fall, grey for no change (swapped in green-up mode). */
    private static int color(double v) {
        int up = greenUp ? 0xFF1BA664 : 0xFFE63434, down = greenUp ? 0xFFE63434 : 0xFF1BA664;
        return v > 0 ? up : v < 0 ? down : 0xFF999999;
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
        return beijingMinutes(0);
    }

    /** As beijingMinutes, for the clock moved back by shiftMs; -1 at weekends. */
    private static int beijingMinutes(long shiftMs) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(System.currentTimeMillis() + serverOffset - shiftMs);
        int day = c.get(java.util.Calendar.DAY_OF_WEEK);
        if (day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY) return -1;
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
    }

    /** Trading hours in Beijing time: A shares 9:30-11:30 and 13:00-15:00, Hong Kong 9:30-12:00 and 13:00-16:00, US 21:30-4:00. */
    private static boolean trading(String market) {
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        if (m.startsWith("US")) return beijingMinutes(4 * 60 * 60 * 1000L) >= 17 * 60 + 30; // 21:30-4:00 is 17:30-24:00 four hours back
        int t = beijingMinutes();
        if (t < 0) return false;
        if (m.startsWith("HK")) return (t >= 9 * 60 + 30 && t < 12 * 60) || (t >= 13 * 60 && t < 16 * 60);
        return (t >= 9 * 60 + 30 && t < 11 * 60 + 30) || (t >= 13 * 60 && t < 15 * 60);
    }

    public static int a(android.content.Context p0, long p1) {
        return color(p1);
    }

    public static void applyChangeColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void applyRangeColor(android.content.Context p0, android.view.View p1, float p2) {
        p1.setBackgroundColor(color(p2));
    }

    public static void applyRateColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void applyTheme(android.content.Context p0) {
        greenUp = com.jd.jr.stock.frame.prefs.PrefsStore.getInstance(p0).getInt("display_setting_value", 0) == 1;
    }

    public static void bindCodeColor(android.widget.TextView p0, String p1, String p2) {
        String m = p1 == null ? market(p2) : p1.toUpperCase(java.util.Locale.US);
        p0.setTextColor("HK".equals(m) ? 0xFF8A5CD0 : "US".equals(m) ? 0xFF3B7DED : 0xFF999999);
    }

    public static String buildCode(String p0, String p1) {
        return (p1 == null ? market(p0) : p1.toUpperCase(java.util.Locale.US)) + "-" + bare(p0);
    }

    /** The code shown to the user (p0 area, p1 stock type, p2 code): the code without its market prefix. */
    public static String buildDisplayCode(String p0, String p1, String p2) {
        return bare(p2);
    }

    public static String buildSkipArgs(String p0, String p1) {
        return "{\"code\":\"" + p0 + "\",\"market\":\"" + p1 + "\"}";
    }

    /** The code the server knows a stock by (p0 area, p1 stock type, p2 code): "CN-SH600519". */
    public static String buildStockUnicode(String p0, String p1, String p2) {
        String c = p2 == null ? "" : p2.trim().toUpperCase(java.util.Locale.US);
        return c.startsWith(p0 + "-") ? c : p0 + "-" + c; // a fund's code is already "JJ-000001"
    }

    public static String buildSubTitle(String p0, String p1, String p2) {
        return (p0 == null ? "" : p0) + " " + bare(p1) + (p2 == null ? "" : " " + p2);
    }

    /** The push key of a stock: its market (p0, as the callers pass it first), "-", its code (p1). */
    public static String buildSubscribeKey(String p0, String p1) {
        return getSubscribeCode(p0, p1);
    }

    public static String buildSymbol(String p0, String p1) {
        return getSubscribeCode(p0, p1);
    }

    public static boolean canRefresh(android.content.Context p0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) p0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAreaByCode(String p0) {
        return market(p0);
    }

    public static int getChangeColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static String getCodeType(String p0) {
        return market(p0);
    }

    public static int getColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getColorByChange(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getColorByValue(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getColorByValue(android.content.Context p0, double p1, int p2) {
        return color(p1);
    }

    public static String getColorType(String p0, String p1) {
        return p1 == null ? "" : p1;
    }

    public static int getDecimalDigits(String p0, String p1) {
        return digits(p0, p1);
    }

    public static int getDecimals(String p0, String p1) {
        return digits(p0, p1);
    }

    public static String getMarket(String p0) {
        return market(p0);
    }

    public static String getMarketType(String p0) {
        return market(p0);
    }

    public static int getPriceColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getPriceDecimals(String p0, String p1) {
        return digits(p0, p1);
    }

    public static int getRateColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getRateColor(android.content.Context p0, Double p1) {
        return color(p1 == null ? 0 : p1);
    }

    public static int getRiseFallColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static int getStockColor(android.content.Context p0, double p1) {
        return color(p1);
    }

    public static String getStockType(String p0, String p1) {
        return p1 == null ? "" : p1;
    }

    public static String getSubscribeCode(String p0, String p1) {
        String code = p1 == null ? "" : p1.trim().toUpperCase(java.util.Locale.US);
        String m = p0 == null || p0.isEmpty() ? market(code) : p0.toUpperCase(java.util.Locale.US);
        return code.startsWith(m + "-") ? code : m + "-" + code; // a unique code is already "CN-SH600519"
    }

    public static String getTypeName(String p0, String p1) {
        String m = "CN".equalsIgnoreCase(p0) ? "CN" : market(p0).length() > 0 ? market(p0) : p0;
        return "US".equals(m) ? "美股" : "HK".equals(m) ? "港股" : "A股";
    }

    public static int getValueColor(android.content.Context p0, String p1) {
        return color(num(p1));
    }

    public static void initStorage(android.content.Context p0) {
        p0.getSharedPreferences("stock_settings", android.content.Context.MODE_PRIVATE);
    }

    public static boolean isAutoRefresh(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isAvailable(android.content.Context p0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) p0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isChartRefreshTime(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isCnStock(android.content.Context p0) {
        return true;
    }

    /** Whether the market p1 ("CN", "HK", "US") is in its trading hours now. */
    public static boolean isColorStyle(android.content.Context p0, String p1) {
        return trading(p1);
    }

    public static boolean isMarket(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isMarketActive(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isMarketOpen(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isMarketTradeTime(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isMatchRegion(android.content.Context p0, String p1) {
        return market(p1).length() > 0;
    }

    public static boolean isNetworkAvailable(android.content.Context p0) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) p0.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTradeTime(android.content.Context p0) {
        return trading("SH");
    }

    public static boolean isTrading(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isTradingTime(android.content.Context p0, String p1) {
        return trading(p1.length() <= 2 ? p1 : market(p1));
    }

    public static boolean isUsStock(android.content.Context p0) {
        return true;
    }

    public static boolean isUsStockOpen(android.content.Context p0) {
        return trading("US");
    }

    /** The area of a stock code: CN for Shanghai and Shenzhen, HK, US ("" when unknown). */
    public static String parseMarketCode(String p0) {
        if (p0 != null && p0.trim().toUpperCase(java.util.Locale.US).startsWith("CN-")) return "CN"; // "CN-SH000001", a board's "CN-BK-白酒"
        String m = market(p0);
        return "SH".equals(m) || "SZ".equals(m) ? "CN" : m;
    }

    public static void saveServerTime(android.content.Context p0, long p1) {
        serverOffset = p1 - System.currentTimeMillis();
    }

    public static void setChangeColor(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void setChangeText(android.content.Context p0, android.widget.TextView p1, String p2, String p3, String p4, String p5) {
        setChangeText(p0, p1, p2, num(p3), p4, p5);
    }

    /** Shows the text p4 coloured by the change p3 (p2 trading state, p5 stock state). */
    public static void setChangeText(android.content.Context p0, android.widget.TextView p1, String p2, double p3, String p4, String p5) {
        p1.setText(p4 == null || p4.length() == 0 ? "--" : p4);
        p1.setTextColor(color(p3));
    }

    public static void setColorByValue(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void setColorText(android.content.Context p0, android.widget.TextView p1, String p2, float p3, String p4) {
        p1.setText(p2);
        p1.setTextColor(color(p3));
    }

    public static void setPriority(android.content.Context p0, android.widget.TextView p1, String p2) {
        p1.setTextColor(color(num(p2)));
    }

    public static void setStockChange(android.content.Context p0, android.widget.TextView p1, String p2, String p3, String p4, String p5) {
        // the trading state, the change, the signed change rate shown, the stock state: as setChangeText
        setChangeText(p0, p1, p2, p3, p4, p5);
    }

    public static void setTextColorByValue(android.content.Context p0, android.widget.TextView p1, double p2) {
        p1.setTextColor(color(p2));
    }

    public static void syncServerTime(android.content.Context p0, long p1) {
        serverOffset = p1 - System.currentTimeMillis();
    }

    public static int getPriceScale(String p0, String p1) {
        return digits(p0, p1);
    }

    public static String bareCode(String p0) {
        return bare(p0);
    }

    public static boolean isTrading(String p0) {
        return trading(p0.length() <= 2 ? p0 : market(p0));
    }

    /** The change colour, or p2 when there is no change. */
    public static int getChangeColor(android.content.Context p0, double p1, int p2) {
        return p1 == 0 ? p2 : color(p1);
    }

    /** The colour of a change given as text such as "+1.25%", or p2 when it is empty or no change. */
    public static int getChangeColor(android.content.Context p0, String p1, int p2) {
        return getChangeColor(p0, p1 == null ? 0 : num(p1), p2);
    }

    public static int getRateColor(android.content.Context p0, double p1, int p2) {
        return p1 == 0 ? p2 : color(p1);
    }

    public static boolean checkNetwork(android.content.Context p0) {
        return isNetworkAvailable(p0);
    }

    public static int getDecimalPlaces(String p0, String p1) {
        return digits(p0, p1);
    }

    /** Marks a code view with its market (CN, HK or US) by the market's colour. */
    public static void setMarketTag(android.widget.TextView p0, String p1, String p2) {
        bindCodeColor(p0, "CN".equals(p1) ? null : p1, p2);
    }
}
