/*
 * Colours price changes and names a code's market by delegating to ColorUtils2, as MarketUtils
 * does. No Context parameter is used, because colours are requested with a null Context. getColor,
 * getPriceColor and getColorRes return the same colour, and the set methods apply it as text or
 * background colour.
 */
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

    public static void applyChangeBackground(android.content.Context context, android.view.View view, float change) {
        view.setBackgroundColor(color(change));
    }

    /**
     * Returns ColorUtils2's bare form of the code, dropping the market.
     */
    public static String convertCode(String code) {
        return bare(code);
    }

    public static int getColor(android.content.Context context, double change) {
        return color(change);
    }

    public static String getMarketName(String code) {
        return market(code);
    }

    public static int getPriceColor(android.content.Context context, double change) {
        return color(change);
    }

    public static int getPriceColor(android.content.Context context, float change) {
        return color(change);
    }

    /** The colour of a price change (rise, fall or none). */
    public static int getColorRes(android.content.Context context, float change) {
        return color(change);
    }

    public static String getUniqueCode(String code) {
        // Unlike MarketUtils.getUniqueCode, there is no market argument: the market always comes
        // from the code, so the key is getMarket(code), a dash, then bareCode(code).
        return market(code) + "-" + bare(code);
    }

    public static void setChangeBackground(android.content.Context context, android.view.View view, float change) {
        view.setBackgroundColor(color(change));
    }

    public static void setPriceColor(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setTextColor(color(change));
    }

    public static void setTextColor(android.content.Context context, android.widget.TextView textView, double change) {
        textView.setTextColor(color(change));
    }
}
