/*
 * Formatting, parsing and colour helpers for chart and quote screens, kept as one static class.
 * Apart from filterInvalid, each method hands its arguments to a NumberUtils method of the same or
 * a related name and returns that result. Parsing, rounding, date and colour rules therefore all
 * live in NumberUtils. Overloads differ only in argument types, and Java picks one at compile
 * time, so the NumberUtils variant that runs depends on the static type the caller passes.
 */
package com.jd.jr.stock.frame.utils;


/** Number and date formatting of the chart and quote screens (same rules as NumberUtils). */
public class FormatUtils {


    /**
     * Text fitting against the paint and maxWidth happens in NumberUtils.fitText; nothing is
     * checked here, so a null paint or context reaches it as is.
     */
    public static String buildLegendLabel(android.content.Context context, android.graphics.Paint paint, int maxWidth, String firstText, String secondText) {
        return NumberUtils.fitText(context, paint, maxWidth, firstText, secondText);
    }

    public static double convertDouble(String text) {
        return NumberUtils.toDouble(text);
    }

    /**
     * Calls the same NumberUtils.toFloat as toFloat below.
     */
    public static float convertFloat(String text) {
        return NumberUtils.toFloat(text);
    }

    /**
     * Shown code decides this one: null, "", "   " and " NULL " all give "--", while " 1.2 " comes
     * back untrimmed as " 1.2 ".
     */
    public static String filterInvalid(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim()) ? "--" : text;
    }

    /**
     * For an int argument Java chooses the float overload below, because float is the more
     * specific widening; a double argument comes here.
     */
    public static String format(double value, String pattern) {
        return NumberUtils.format(value, pattern);
    }

    public static String format(float value, String pattern) {
        return NumberUtils.format(value, pattern);
    }

    /**
     * A null first argument can only match this Date overload, since primitives cannot be null.
     */
    public static String format(java.util.Date date, String pattern) {
        return NumberUtils.format(date, pattern);
    }

    public static String formatAmount(float value, String defaultText) {
        return NumberUtils.formatAmount(value, defaultText);
    }

    /**
     * The String form also takes a digit count; the float form above has none.
     */
    public static String formatAmount(String value, int digits, String defaultText) {
        return NumberUtils.formatAmount(value, digits, defaultText);
    }

    public static String formatByPattern(float value, String pattern) {
        return NumberUtils.formatByPattern(value, pattern);
    }

    public static String formatChange(String value, int digits, String defaultText) {
        return NumberUtils.formatChange(value, digits, defaultText);
    }

    public static String formatChangeRange(float value) {
        return NumberUtils.formatChangeRange(value);
    }

    /**
     * Takes a date string in fromPattern and hands it on for re-rendering in toPattern; the Date
     * and long overloads below start from an instant instead.
     */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        return NumberUtils.formatDate(text, fromPattern, toPattern);
    }

    public static String formatDate(java.util.Date date, String pattern) {
        return NumberUtils.formatDate(date, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return NumberUtils.formatDate(time, pattern);
    }

    /**
     * Same long-plus-pattern shape as formatDate(long, String); only the NumberUtils target
     * differs.
     */
    public static String formatDateInZone(long time, String pattern) {
        return NumberUtils.formatDateInZone(time, pattern);
    }

    public static String formatDateText(String text, String pattern, String defaultText) {
        return NumberUtils.formatDateText(text, pattern, defaultText);
    }

    /**
     * Of the six formatDecimal overloads, int and long values resolve to the float forms, and null
     * resolves to the String forms.
     */
    public static String formatDecimal(double value, int digits, String defaultText) {
        return NumberUtils.formatDecimal(value, digits, defaultText);
    }

    public static String formatDecimal(double value, String pattern) {
        return NumberUtils.formatDecimal(value, pattern);
    }

    public static String formatDecimal(float value, int digits, String defaultText) {
        return NumberUtils.formatDecimal(value, digits, defaultText);
    }

    public static String formatDecimal(float value, String pattern) {
        return NumberUtils.formatDecimal(value, pattern);
    }

    /**
     * The String forms take the raw server text, so parsing failures are handled in NumberUtils
     * and shown as defaultText there.
     */
    public static String formatDecimal(String value, int digits, String defaultText) {
        return NumberUtils.formatDecimal(value, digits, defaultText);
    }

    public static String formatDecimal(String value, String pattern) {
        return NumberUtils.formatDecimal(value, pattern);
    }

    public static String formatDouble(double value) {
        return NumberUtils.formatDouble(value);
    }

    public static String formatDouble(double value, String pattern) {
        return NumberUtils.formatDouble(value, pattern);
    }

    public static String formatFixed(float value, String pattern) {
        return NumberUtils.formatFixed(value, pattern);
    }

    public static String formatFloat(float value) {
        return NumberUtils.formatFloat(value);
    }

    public static String formatFloat(float value, String pattern) {
        return NumberUtils.formatFloat(value, pattern);
    }

    /**
     * Two overloads: with digits, and without, where NumberUtils picks the precision.
     */
    public static String formatLargeNumber(String value, int digits, String defaultText) {
        return NumberUtils.formatLargeNumber(value, digits, defaultText);
    }

    public static String formatLargeNumber(String value, String defaultText) {
        return NumberUtils.formatLargeNumber(value, defaultText);
    }

    public static String formatNumber(double value, String pattern) {
        return NumberUtils.formatNumber(value, pattern);
    }

    public static String formatNumber(float value, String pattern) {
        return NumberUtils.formatNumber(value, pattern);
    }

    /**
     * Only the String form takes digits and defaultText; the double and float forms take a
     * pattern.
     */
    public static String formatNumber(String value, int digits, String defaultText) {
        return NumberUtils.formatNumber(value, digits, defaultText);
    }

    public static String formatPercent(double value) {
        return NumberUtils.formatPercent(value);
    }

    /**
     * The only percent form with a showSign flag; the String form below takes a defaultText
     * instead.
     */
    public static String formatPercent(float value, int digits, boolean showSign) {
        return NumberUtils.formatPercent(value, digits, showSign);
    }

    public static String formatPercent(String value, int digits, String defaultText) {
        return NumberUtils.formatPercent(value, digits, defaultText);
    }

    public static String formatPercentText(String value, int digits, String defaultText) {
        return NumberUtils.formatPercentText(value, digits, defaultText);
    }

    public static String formatPrice(float value, int digits, String defaultText) {
        return NumberUtils.formatPrice(value, digits, defaultText);
    }

    public static String formatPrice(String value) {
        return NumberUtils.formatPrice(value);
    }

    /**
     * Four formatPrice overloads; a String plus an int and a String resolves to the one below, and
     * this one needs the extra boolean.
     */
    public static String formatPrice(String value, int digits, boolean showSign, String defaultText) {
        return NumberUtils.formatPrice(value, digits, showSign, defaultText);
    }

    public static String formatPrice(String value, int digits, String defaultText) {
        return NumberUtils.formatPrice(value, digits, defaultText);
    }

    /**
     * Both arguments are longs, so passing them in the wrong order compiles silently; now comes
     * first.
     */
    public static String formatRelativeTime(long now, long time) {
        return NumberUtils.formatRelativeTime(now, time);
    }

    public static String formatSignedNumber(double value, String pattern) {
        return NumberUtils.formatSignedNumber(value, pattern);
    }

    public static String formatSignedNumber(String value, int digits, String defaultText) {
        return NumberUtils.formatSignedNumber(value, digits, defaultText);
    }

    public static String formatTime(long time, String pattern) {
        return NumberUtils.formatTime(time, pattern);
    }

    /**
     * Two longs select this form; a String second argument selects formatTime(long, String) above.
     */
    public static String formatTime(long now, long time) {
        return NumberUtils.formatTime(now, time);
    }

    public static String formatValue(double value, String pattern) {
        return NumberUtils.formatValue(value, pattern);
    }

    public static String formatValue(float value, String pattern) {
        return NumberUtils.formatValue(value, pattern);
    }

    public static String formatValue(String value) {
        return NumberUtils.formatValue(value);
    }

    /**
     * Narrows to float before delegating; for example 123456789.0 becomes 123456792, the nearest
     * float.
     */
    public static String formatVolume(double value, String pattern) {
        return NumberUtils.formatVolume((float) value, pattern);
    }

    public static String formatVolume(float value, String pattern) {
        return NumberUtils.formatVolume(value, pattern);
    }

    /**
     * The rounding mode passes through unchanged, so a null one reaches NumberUtils as null.
     */
    public static String formatWithRounding(String value, int digits, String defaultText, java.math.RoundingMode roundingMode) {
        return NumberUtils.formatWithRounding(value, digits, defaultText, roundingMode);
    }

    public static int getChangeColor(android.content.Context context, double change) {
        return NumberUtils.getChangeColor(context, change);
    }

    /**
     * An int change resolves to this float overload; a long change does too.
     */
    public static int getChangeColor(android.content.Context context, float change) {
        return NumberUtils.getChangeColor(context, change);
    }

    public static boolean parseBoolean(String text) {
        return NumberUtils.parseBoolean(text);
    }

    /**
     * A null pattern or text passes through unchecked.
     */
    public static java.util.Date parseDate(String text, String pattern) {
        return NumberUtils.parseDate(text, pattern);
    }

    public static double parseDouble(String text) {
        return NumberUtils.parseDouble(text);
    }

    /**
     * The digits argument is handed to NumberUtils along with the text; the one-argument form
     * above takes none.
     */
    public static double parseDouble(String text, int digits) {
        return NumberUtils.parseDouble(text, digits);
    }

    public static float parseFloat(String text) {
        return NumberUtils.parseFloat(text);
    }

    public static int parseInt(String text) {
        return NumberUtils.parseInt(text);
    }

    public static long parseLong(String text) {
        return NumberUtils.parseLong(text);
    }

    public static double parseNumber(String text) {
        return NumberUtils.parseNumber(text);
    }

    /**
     * Accepts only float, so a double change needs a cast here, unlike getChangeColor.
     */
    public static int priceColor(android.content.Context context, float change) {
        return NumberUtils.priceColor(context, change);
    }

    public static float round(float value, int digits) {
        return NumberUtils.round(value, digits);
    }

    public static double toDouble(String text) {
        return NumberUtils.toDouble(text);
    }

    public static float toFloat(String text) {
        return NumberUtils.toFloat(text);
    }

    public static int toInt(String text) {
        return NumberUtils.toInt(text);
    }

    public static long toLong(String text) {
        return NumberUtils.toLong(text);
    }

    public static int toLotAmount(int amount) {
        return NumberUtils.toLotAmount(amount);
    }

    /**
     * Forwards to the double overload of getChangeColor, so it matches getChangeColor(context,
     * double); a float argument widens to double.
     */
    public static int colorOf(android.content.Context context, double change) {
        return NumberUtils.getChangeColor(context, change);
    }

    public static String formatLargeValue(double value, String defaultText) {
        return NumberUtils.formatLargeValue(value, defaultText);
    }

    /**
     * Returns the text of NumberUtils.formatDecimal's two-argument float form, not a rounded
     * number.
     */
    public static String roundToString(float value, int digits) {
        return NumberUtils.formatDecimal(value, digits);
    }

    public static String formatRange(float value) {
        return NumberUtils.formatRange(value);
    }

    /**
     * Takes dp as int, so a fractional dp must be cast and loses its fraction first.
     */
    public static int dip2px(android.content.Context context, int dp) {
        return NumberUtils.dip2px(context, dp);
    }

    /**
     * Gives exactly what formatDate(long, String) gives for the same arguments.
     */
    public static String formatTimestamp(long time, String pattern) {
        return NumberUtils.formatDate(time, pattern);
    }
}
