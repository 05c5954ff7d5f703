/*
 * Static helpers for quote screens built on two pieces of process-wide state: greenUp, set by
 * applyTheme from the saved display setting, and serverOffset, set by syncServerTime or
 * saveServerTime. Every colour method ends in color, every code helper in market and bare, and
 * every hours check in trading, which reads the clock through beijingMinutes. Colours therefore
 * follow the setting only after applyTheme has run, and hours follow the server clock only after a
 * sync. Most public methods are aliases, and their Context and extra parameters are mostly unused.
 */
package com.jd.jr.stock.frame.utils;


/** Rise and fall colours, market of a stock code, price decimals and trading hours. */
public class ColorUtils2 {


    /** Market of a stock code such as "SH600000", "SZ-399006", "CN-SH000001", "HK00700" or "US-AAPL": SH, SZ, HK or US ("" when unknown). */
    private static String market(String code) {
        if (code == null) return "";
        String c = code.trim().toUpperCase(java.util.Locale.US);
        // The prefix is dropped before the market checks, so "CN-SZ000001" is judged as
        // "SZ000001".
        if (c.startsWith("CN-")) c = c.substring(3); // a unique code, "CN-SH000001"
        if (c.startsWith("JJ-")) return "JJ"; // a fund's unique code, "JJ-000001"
        for (String m : new String[]{"SH", "SZ", "HK", "US"}) {
            // SH and SZ count only when followed by nothing, a digit or a dash, so "SZ-399006"
            // gives SZ and "SHOP" does not give SH. HK and US match any continuation, so "US-AAPL"
            // gives US. "SHOP" then falls through to the letters rule and also gives US.
            if ("US".equals(m) || "HK".equals(m) ? c.startsWith(m) : c.matches(m + "([-\\d].*)?")) return m; // "HKHSI", an HK index
        }
        // A six-digit bare code starting with 6, 9 or 5 is Shanghai and any other is Shenzhen:
        // "600000" gives SH, "000001" gives SZ.
        if (c.matches("\\d{6}")) return c.startsWith("6") || c.startsWith("9") || c.startsWith("5") ? "SH" : "SZ";
        if (c.matches("\\d{5}")) return "HK";
        // Letters and dots, such as "BRK.B", give US; a mixed text such as "12AB" matches no rule.
        return c.matches("[A-Z.]+") ? "US" : "";
    }

    /** Code without its market prefix and dash. */
    private static String bare(String code) {
        String m = market(code);
        String c = code == null ? "" : code.trim();
        if (c.toUpperCase(java.util.Locale.US).startsWith("CN-")) c = c.substring(3);
        // The test is on the upper-cased text, but the cut is on the original, so "sh600000"
        // becomes "600000" and "JJ-000001" becomes "-000001" before the dash is removed.
        if (m.length() > 0 && c.toUpperCase(java.util.Locale.US).startsWith(m)) c = c.substring(2);
        c = c.startsWith("-") ? c.substring(1) : c;
        // Traced for "HK-HK00700": the leading "HK" is cut, giving "-HK00700", then the dash,
        // giving "HK00700", and this rule cuts the second "HK", giving "00700". A null code ends
        // as "".
        return c.matches("(?i)(SH|SZ|HK)\\d+") ? c.substring(2) : c; // "HK-HK00700", a page's code built from "HK00700"
    }

    /** Price decimals: 3 in Hong Kong and the US and for A-share funds and bonds, else 2. */
    private static int digits(String market, String stockType) {
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        if (m.startsWith("HK") || m.startsWith("US")) return 3;
        // The type matches fund, bond, etf or lof anywhere, in any case, or is exactly "3" or "4".
        // So ("SH","ETF") gives 3, ("SZ","1") gives 2 and ("HK", null) gives 3.
        if (stockType != null && stockType.matches("(?i).*(fund|bond|etf|lof|^[34]$).*")) return 3;
        return 2;
    }

    /** Rises show green and falls red (display setting 1); by default rises are red. */
    private static boolean greenUp;

    /** Red for a rise, green for a fall, grey for no change (swapped in green-up mode). */
    private static int color(double value) {
        int up = greenUp ? 0xFF1BA664 : 0xFFE63434, down = greenUp ? 0xFFE63434 : 0xFF1BA664;
        // NaN is neither above nor below zero, so it gets the no-change grey, as 0 does.
        return value > 0 ? up : value < 0 ? down : 0xFF999999;
    }

    private static double num(String s) {
        try {
            // Commas, percent signs and plus signs are removed, so "+1,234.5%" gives 1234.5. Null,
            // "--" or any other unparsable text gives 0, because the exception is caught.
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
    private static int beijingMinutes(long value) {
        // A fixed GMT+8 zone has no daylight saving, and the device's own time zone does not
        // matter.
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        // With serverOffset +60000 (server one minute ahead), 9:29 on the device counts as 9:30.
        c.setTimeInMillis(System.currentTimeMillis() + serverOffset - value);
        int day = c.get(java.util.Calendar.DAY_OF_WEEK);
        if (day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY) return -1;
        // For example, 13:05 gives 785.
        return c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
    }

    /** Trading hours in Beijing time: A shares 9:30-11:30 and 13:00-15:00, Hong Kong 9:30-12:00 and 13:00-16:00, US 21:30-4:00. */
    private static boolean trading(String market) {
        String m = market == null ? "" : market.toUpperCase(java.util.Locale.US);
        // The weekend test applies to the shifted day, so Saturday 02:00 Beijing time (Friday
        // 22:00 after the shift) counts as US trading, while Monday 02:00 (Sunday after the shift)
        // gives -1 and false.
        if (m.startsWith("US")) return beijingMinutes(4 * 60 * 60 * 1000L) >= 17 * 60 + 30; // 21:30-4:00 is 17:30-24:00 four hours back
        int t = beijingMinutes();
        if (t < 0) return false;
        // The ends are exclusive: 12:00 (720) is already closed, and 16:00 (960) is too.
        if (m.startsWith("HK")) return (t >= 9 * 60 + 30 && t < 12 * 60) || (t >= 13 * 60 && t < 16 * 60);
        // Any market that is not US or HK, including "CN", "SZ", "" or an unknown one, gets the
        // A-share hours.
        return (t >= 9 * 60 + 30 && t < 11 * 60 + 30) || (t >= 13 * 60 && t < 15 * 60);
    }

    public static int a(android.content.Context context, long value) {
        // The long is widened to double for the sign test, so any positive value gets the up
        // colour.
        return color(value);
    }

    public static void applyChangeColor(android.content.Context context, android.widget.TextView textView, double value) {
        textView.setTextColor(color(value));
    }

    public static void applyRangeColor(android.content.Context context, android.view.View view, float value) {
        view.setBackgroundColor(color(value));
    }

    public static void applyRateColor(android.content.Context context, android.widget.TextView textView, double value) {
        textView.setTextColor(color(value));
    }

    public static void applyTheme(android.content.Context context) {
        // Only a stored 1 turns green-up on; a missing key or any other value turns it off again.
        greenUp = com.jd.jr.stock.frame.prefs.PrefsStore.getInstance(context).getInt("display_setting_value", 0) == 1;
    }

    public static void bindCodeColor(android.widget.TextView textView, String market, String code) {
        // A given market wins over the code, so ("hk", "SH600000") gets the HK colour; a null
        // market falls back to the code's market.
        String m = market == null ? market(code) : market.toUpperCase(java.util.Locale.US);
        textView.setTextColor("HK".equals(m) ? 0xFF8A5CD0 : "US".equals(m) ? 0xFF3B7DED : 0xFF999999);
    }

    public static String buildCode(String code, String market) {
        // buildCode("SH600519", null) gives "SH-600519" and buildCode("00700", "hk") gives
        // "HK-00700"; a null code gives "-".
        return (market == null ? market(code) : market.toUpperCase(java.util.Locale.US)) + "-" + bare(code);
    }

    /** The code shown to the user: the code without its market prefix. */
    public static String buildDisplayCode(String area, String stockType, String code) {
        return bare(code);
    }

    public static String buildSkipArgs(String code, String market) {
        // The values are inserted as they are, so a null becomes the text null inside quotes.
        return "{\"code\":\"" + code + "\",\"market\":\"" + market + "\"}";
    }

    /** The code the server knows a stock by: "CN-SH600519". */
    public static String buildStockUnicode(String area, String stockType, String code) {
        String c = code == null ? "" : code.trim().toUpperCase(java.util.Locale.US);
        // The code is upper-cased but the area is not: ("CN", "A", "cn-sh600519") gives
        // "CN-SH600519" unchanged, while ("CN", "A", "sh600519") gets the prefix added.
        return c.startsWith(area + "-") ? c : area + "-" + c; // a fund's code is already "JJ-000001"
    }

    public static String buildSubTitle(String p0, String p1, String p2) {
        // ("A", "SH600519", null) gives "A 600519"; a null first part leaves a leading space.
        return (p0 == null ? "" : p0) + " " + bare(p1) + (p2 == null ? "" : " " + p2);
    }

    /** The push key of a stock: its market (as the callers pass it first), "-", its code. */
    public static String buildSubscribeKey(String market, String code) {
        return getSubscribeCode(market, code);
    }

    public static String buildSymbol(String market, String code) {
        return getSubscribeCode(market, code);
    }

    public static boolean canRefresh(android.content.Context context) {
        // isAvailable, isNetworkAvailable and checkNetwork give the same answer; a null context
        // throws here.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAreaByCode(String code) {
        return market(code);
    }

    public static int getChangeColor(android.content.Context context, double change) {
        return color(change);
    }

    public static String getCodeType(String code) {
        return market(code);
    }

    public static int getColor(android.content.Context context, double value) {
        return color(value);
    }

    public static int getColorByChange(android.content.Context context, double value) {
        return color(value);
    }

    public static int getColorByValue(android.content.Context context, double value) {
        return color(value);
    }

    public static int getColorByValue(android.content.Context context, double value, int defaultColor) {
        return color(value);
    }

    public static String getColorType(String p0, String p1) {
        // Returns the second argument, or "" for null; the first argument is ignored.
        return p1 == null ? "" : p1;
    }

    public static int getDecimalDigits(String market, String stockType) {
        return digits(market, stockType);
    }

    public static int getDecimals(String market, String stockType) {
        return digits(market, stockType);
    }

    public static String getMarket(String code) {
        return market(code);
    }

    public static String getMarketType(String code) {
        return market(code);
    }

    public static int getPriceColor(android.content.Context context, double value) {
        return color(value);
    }

    public static int getPriceDecimals(String market, String stockType) {
        return digits(market, stockType);
    }

    public static int getRateColor(android.content.Context context, double value) {
        return color(value);
    }

    public static int getRateColor(android.content.Context context, Double value) {
        // A null Double counts as 0 and so gets the no-change grey.
        return color(value == null ? 0 : value);
    }

    public static int getRiseFallColor(android.content.Context context, double value) {
        return color(value);
    }

    public static int getStockColor(android.content.Context context, double value) {
        return color(value);
    }

    public static String getStockType(String p0, String p1) {
        return p1 == null ? "" : p1;
    }

    public static String getSubscribeCode(String market, String stockCode) {
        String code = stockCode == null ? "" : stockCode.trim().toUpperCase(java.util.Locale.US);
        String m = market == null || market.isEmpty() ? market(code) : market.toUpperCase(java.util.Locale.US);
        // ("SH", "600519") gives "SH-600519", ("us", "aapl") gives "US-AAPL", and ("CN",
        // "CN-SH600519") stays as it is.
        return code.startsWith(m + "-") ? code : m + "-" + code; // a unique code is already "CN-SH600519"
    }

    public static String getTypeName(String marketOrCode, String p1) {
        // "CN" is kept, a recognised code maps to its market, and anything else is used as given.
        // Every value other than US or HK, including null, gets the A-share label.
        String m = "CN".equalsIgnoreCase(marketOrCode) ? "CN" : market(marketOrCode).length() > 0 ? market(marketOrCode) : marketOrCode;
        return "US".equals(m) ? "美股" : "HK".equals(m) ? "港股" : "A股";
    }

    public static int getValueColor(android.content.Context context, String value) {
        return color(num(value));
    }

    public static void initStorage(android.content.Context context) {
        // Only obtains the "stock_settings" preferences and discards them; nothing is read or
        // written.
        context.getSharedPreferences("stock_settings", android.content.Context.MODE_PRIVATE);
    }

    public static boolean isAutoRefresh(android.content.Context context) {
        // Auto refresh, like isChartRefreshTime and isTradeTime, follows the A-share hours only.
        return trading("SH");
    }

    public static boolean isAvailable(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isChartRefreshTime(android.content.Context context) {
        return trading("SH");
    }

    public static boolean isCnStock(android.content.Context context) {
        // isCnStock and isUsStock return true whatever the context.
        return true;
    }

    /** Whether the market ("CN", "HK", "US") is in its trading hours now. */
    public static boolean isColorStyle(android.content.Context context, String market) {
        return trading(market);
    }

    public static boolean isMarket(android.content.Context context, String marketOrCode) {
        // Inputs of at most two characters are taken as market names and longer ones as codes, so
        // "HK" and "HK00700" both check HK hours; a null input throws.
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isMarketActive(android.content.Context context, String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isMarketOpen(android.content.Context context, String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isMarketTradeTime(android.content.Context context, String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isMatchRegion(android.content.Context context, String code) {
        return market(code).length() > 0;
    }

    public static boolean isNetworkAvailable(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTradeTime(android.content.Context context) {
        return trading("SH");
    }

    public static boolean isTrading(android.content.Context context, String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isTradingTime(android.content.Context context, String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    public static boolean isUsStock(android.content.Context context) {
        return true;
    }

    public static boolean isUsStockOpen(android.content.Context context) {
        return trading("US");
    }

    /** The area of a stock code: CN for Shanghai and Shenzhen, HK, US ("" when unknown). */
    public static String parseMarketCode(String code) {
        if (code != null && code.trim().toUpperCase(java.util.Locale.US).startsWith("CN-")) return "CN"; // "CN-SH000001", a board's "CN-BK-白酒"
        String m = market(code);
        // SH and SZ fold into CN, HK and US pass through, and a fund code such as "JJ-000001"
        // gives "JJ".
        return "SH".equals(m) || "SZ".equals(m) ? "CN" : m;
    }

    public static void saveServerTime(android.content.Context context, long serverTime) {
        // If the server reports 1,000,000 while the device reads 999,000, the offset is +1000 ms,
        // and beijingMinutes adds it to the device clock. saveServerTime and syncServerTime do the
        // same.
        serverOffset = serverTime - System.currentTimeMillis();
    }

    public static void setChangeColor(android.content.Context context, android.widget.TextView textView, double value) {
        textView.setTextColor(color(value));
    }

    public static void setChangeText(android.content.Context context, android.widget.TextView textView, String tradeState, String change, String text, String stockState) {
        // The change text is parsed by num, so "--" counts as 0 and gets grey.
        setChangeText(context, textView, tradeState, num(change), text, stockState);
    }

    /** Shows the text coloured by the change (tradeState: the trading state, stockState: the stock state). */
    public static void setChangeText(android.content.Context context, android.widget.TextView textView, String tradeState, double change, String text, String stockState) {
        // tradeState and stockState are not used; only the text and the sign of the change matter.
        textView.setText(text == null || text.length() == 0 ? "--" : text);
        textView.setTextColor(color(change));
    }

    public static void setColorByValue(android.content.Context context, android.widget.TextView textView, double value) {
        textView.setTextColor(color(value));
    }

    public static void setColorText(android.content.Context context, android.widget.TextView textView, String text, float value, String p4) {
        textView.setText(text);
        // p4 is not used.
        textView.setTextColor(color(value));
    }

    public static void setPriority(android.content.Context context, android.widget.TextView textView, String value) {
        // Only the colour is set, taken from the number in the text; the text itself is left as it
        // is.
        textView.setTextColor(color(num(value)));
    }

    public static void setStockChange(android.content.Context context, android.widget.TextView textView, String tradeState, String change, String text, String stockState) {
        // the trading state, the change, the signed change rate shown, the stock state: as setChangeText
        setChangeText(context, textView, tradeState, change, text, stockState);
    }

    public static void setTextColorByValue(android.content.Context context, android.widget.TextView textView, double value) {
        textView.setTextColor(color(value));
    }

    public static void syncServerTime(android.content.Context context, long serverTime) {
        serverOffset = serverTime - System.currentTimeMillis();
    }

    public static int getPriceScale(String market, String stockType) {
        return digits(market, stockType);
    }

    public static String bareCode(String code) {
        return bare(code);
    }

    public static boolean isTrading(String marketOrCode) {
        return trading(marketOrCode.length() <= 2 ? marketOrCode : market(marketOrCode));
    }

    /** The change colour, or defaultColor when there is no change. */
    public static int getChangeColor(android.content.Context context, double change, int defaultColor) {
        // Only an exact zero gives defaultColor; NaN goes on to color and gets grey.
        return change == 0 ? defaultColor : color(change);
    }

    /** The colour of a change given as text such as "+1.25%", or defaultColor when it is empty or no change. */
    public static int getChangeColor(android.content.Context context, String change, int defaultColor) {
        // Null, "--" and other unparsable texts count as 0, so they get defaultColor.
        return getChangeColor(context, change == null ? 0 : num(change), defaultColor);
    }

    public static int getRateColor(android.content.Context context, double value, int defaultColor) {
        return value == 0 ? defaultColor : color(value);
    }

    public static boolean checkNetwork(android.content.Context context) {
        return isNetworkAvailable(context);
    }

    public static int getDecimalPlaces(String market, String stockType) {
        return digits(market, stockType);
    }

    /** Marks a code view with its market (CN, HK or US) by the market's colour. */
    public static void setMarketTag(android.widget.TextView textView, String market, String code) {
        // "CN" is passed on as null, so the market is taken from the code: ("CN", "HK00700") gets
        // the HK colour, and any other market is used directly.
        bindCodeColor(textView, "CN".equals(market) ? null : market, code);
    }
}
