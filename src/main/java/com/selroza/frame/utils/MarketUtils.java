/*
 * Maps stock codes and market names to keys, labels, price decimals, trading state and rise or
 * fall colours, each through a one-line call into ColorUtils2 via private helpers. No Context
 * parameter in this class is used: colours are requested with a null Context, and trading state
 * depends only on the market name. Many public methods are aliases; for instance, buildStockKey,
 * getStockKey and getUniqueCode build the same key and ignore any extra parameter.
 */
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
        // A null Context is passed, so the colour depends on v alone; that is why the public
        // colour methods can ignore their context.
        return ColorUtils2.getChangeColor((android.content.Context) null, v);
    }

    private static double num(String s) {
        return NumberUtils.toDouble(s);
    }

    private static boolean trading(String market) {
        return ColorUtils2.isTrading(market);
    }

    public static String buildStockKey(String code, String market) {
        // The key is the market, a dash, then the bare code. A given market is upper-cased with
        // Locale.US so a device locale cannot alter its letters, and only a null market makes the
        // code supply it. Example: market "hk" gives "HK-" followed by the bare form of the code;
        // an empty market stays empty, so the key starts with the dash.
        return (market == null ? market(code) : market.toUpperCase(java.util.Locale.US)) + "-" + bare(code);
    }

    public static String format(android.content.Context context, double value) {
        // Always two decimals, whatever the market's own digit count.
        return NumberUtils.formatNumber(value, 2);
    }

    public static int getChangeColor(android.content.Context context, double change) {
        return color(change);
    }

    public static int getChangeColor(android.content.Context context, float change) {
        return color(change);
    }

    public static int getChangeColor(android.content.Context context, Double change) {
        // A null Double counts as 0, the no-change case, instead of failing on unboxing.
        return color(change == null ? 0 : change);
    }

    public static int getDecimalDigits(String market, String stockType) {
        return digits(market, stockType);
    }

    public static String getDisplayCode(String code, String stockType, String p2) {
        // p2 is ignored. A null or empty stockType leaves only the bare code; otherwise stockType
        // follows a dot, so bare code B with stockType "7" gives "B.7".
        return bare(code) + (stockType == null || stockType.length() == 0 ? "" : "." + stockType);
    }

    public static String getPageName(String code, String stockType) {
        // A null stockType leaves the name ending in the underscore.
        return market(code) + "_" + (stockType == null ? "" : stockType);
    }

    public static int getPriceDigits(String market, String stockType) {
        return digits(market, stockType);
    }

    public static int getRiseFallColor(android.content.Context context, double change) {
        return color(change);
    }

    public static String getStockArea(String code) {
        return market(code);
    }

    public static String getStockKey(String code, String market, String p2) {
        return (market == null ? market(code) : market.toUpperCase(java.util.Locale.US)) + "-" + bare(code);
    }

    public static String getStockTypeName(String codeOrMarket, String stockType) {
        // If the code yields no market, the argument is taken as a market name itself;
        // ColorUtils2.getMarket must not return null here. US and HK get their own labels, and any
        // other market, unknown ones included, gets the A-share label.
        String m = market(codeOrMarket).length() > 0 ? market(codeOrMarket) : codeOrMarket;
        return "US".equals(m) ? "美股" : "HK".equals(m) ? "港股" : "A股";
    }

    public static int getTrendColor(android.content.Context context, double change) {
        return color(change);
    }

    public static String getUniqueCode(String code, String market) {
        return (market == null ? market(code) : market.toUpperCase(java.util.Locale.US)) + "-" + bare(code);
    }

    public static String getVolumeUnit(String code, String stockType) {
        // The unit is chosen from the code's market: US and HK share one unit, and every other
        // market gets the other.
        return "US".equals(market(code)) || "HK".equals(market(code)) ? "股" : "手";
    }

    public static boolean isAStockTrading(android.content.Context context) {
        // A-share trading state is read from the "SH" market only; isMarketOpen, isMarketTrading
        // and isTradingTime without a market do the same.
        return trading("SH");
    }

    public static boolean isHkStockTrading(android.content.Context context) {
        return trading("HK");
    }

    public static boolean isMarketOpen(android.content.Context context) {
        return trading("SH");
    }

    public static boolean isMarketOpen(android.content.Context context, String codeOrMarket) {
        // Arguments of two characters or fewer are taken as market names, longer ones as codes:
        // "HK" is used as it is, while a six-digit code goes through getMarket. codeOrMarket must
        // be non-null.
        return trading(codeOrMarket.length() <= 2 ? codeOrMarket : market(codeOrMarket));
    }

    public static boolean isMarketTrading(android.content.Context context) {
        return trading("SH");
    }

    public static boolean isOtherMarketTrading(android.content.Context context) {
        // True when HK or US is trading. HK is checked first, and US is checked only if HK is
        // closed.
        return trading("HK") || trading("US");
    }

    public static boolean isTrading(android.content.Context context, String codeOrMarket) {
        return trading(codeOrMarket.length() <= 2 ? codeOrMarket : market(codeOrMarket));
    }

    public static boolean isTradingTime(android.content.Context context) {
        return trading("SH");
    }

    public static boolean isTradingTime(android.content.Context context, String codeOrMarket) {
        return trading(codeOrMarket.length() <= 2 ? codeOrMarket : market(codeOrMarket));
    }

    public static boolean isUsMarketTrading(android.content.Context context) {
        return trading("US");
    }

    public static boolean isUsStockTrading(android.content.Context context) {
        return trading("US");
    }

    public static void onActivityCreated(android.content.Context context) {
        // trading hours come from the clock: a new screen needs nothing set up
    }

    public static void setChangeBackground(android.content.Context context, android.view.View view, float change) {
        // setBackgroundColor replaces whatever background drawable the view had with a flat
        // colour.
        view.setBackgroundColor(color(change));
    }

    public static void setChangeColor(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setTextColor(color(change));
    }

    public static void setChangeColor(android.content.Context context, android.widget.TextView textView, int change) {
        // The int change widens to double, so the same colour rule applies as for the double form.
        textView.setTextColor(color(change));
    }

    public static void setRateBackground(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setBackgroundColor(color(change));
    }

    public static void setRiseFallColor(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setTextColor(color(change));
    }

    public static void setTextColorByValue(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setTextColor(color(change));
    }
}
