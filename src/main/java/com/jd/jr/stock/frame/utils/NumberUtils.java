/*
 * Turns server values, often numbers sent as text, into display strings: plain decimals, signed
 * changes, percents, amounts in 万/亿, dates, relative times and rise/fall colours, plus dp and sp
 * to pixel conversion. Nearly every public method is a thin alias over a few private helpers. num
 * parses any input to a double, and gives 0 when it cannot. isNumber decides between formatting
 * and a fallback text, which is "--" when the caller gives none. fixed, pattern, large, date and
 * ago build the text, with half-up rounding through BigDecimal. The only shared mutable state is
 * the floor id list, guarded by synchronization.
 */
package com.jd.jr.stock.frame.utils;


/** Number, date and unit formatting, and safe parsing of the numbers the server sends as text. */
public class NumberUtils {


    /**
     * Fallback text used when a value is no number or a date is missing and the caller passes no
     * default of its own.
     */
    private static final String DEFAULT_EMPTY = "--";

    /** Parses a number from a String, number or null; "1,234.5", "12.3%" and "+1.2" are read as numbers. */
    private static double num(Object v) {
        // null and blank text read as 0, so a caller that must tell 0 from missing has to check
        // isNumber first.
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).doubleValue();
        // "12.3%" gives 12.3, not 0.123. Because every + is removed, "1e+5" still parses, as
        // 100000.
        String s = v.toString().trim().replace(",", "").replace("%", "").replace("+", "");
        if (s.length() == 0) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // Unreadable text such as "abc" gives 0 instead of throwing.
            return 0;
        }
    }

    private static boolean isNumber(Object v) {
        if (v == null) return false;
        // Boxed NaN or infinite values count as no number, so a NaN double passed to a format
        // method yields the default text rather than "0.00".
        if (v instanceof Number) return !Double.isNaN(((Number) v).doubleValue()) && !Double.isInfinite(((Number) v).doubleValue());
        // Text is cleaned exactly as in num, so whatever passes here parses there to the same
        // value.
        String s = v.toString().trim().replace(",", "").replace("%", "").replace("+", "");
        if (s.length() == 0) return false;
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A whole number written without a point, such as a count or a phone number. */
    private static boolean isWhole(String s) {
        // Only an optional minus and digits: "-12" is whole, but "+12", "1,234" and "12.0" are
        // not.
        return s != null && s.trim().matches("-?\\d+");
    }

    private static boolean isPattern(String s) {
        // Any text holding a 0 or # counts as a DecimalFormat pattern. Other text, such as "--" or
        // a unit, is used by callers as a fallback or suffix.
        return s != null && (s.indexOf('0') >= 0 || s.indexOf('#') >= 0);
    }

    /** Fixed decimals, half-up; with sign, a positive value gets a "+". */
    private static String fixed(double v, int digits, boolean sign) {
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0; // e.g. cash over a price not yet known
        // The BigDecimal is built from Double.toString, the shortest decimal for v, so 2.675
        // rounds to 2.68. Built from the double itself it would see 2.67499... and give 2.67.
        // Negative digits are clamped to 0.
        java.math.BigDecimal b = new java.math.BigDecimal(Double.toString(v)).setScale(Math.max(0, digits), java.math.RoundingMode.HALF_UP);
        String s = b.toPlainString();
        // The sign test runs after rounding, so 0.004 with 2 digits gives "0.00" with no "+".
        // -0.004 also gives "0.00", since BigDecimal has no negative zero.
        return sign && b.signum() > 0 ? "+" + s : s;
    }

    /** Formats v with the pattern (DecimalFormat) or, when the argument is no pattern, with 2 decimals. */
    private static String pattern(double v, String pattern) {
        // Callers pass a non-pattern argument as fallback text, so a real number still gets 2
        // decimals here: 3.14159 with "N/A" gives "3.14".
        if (!isPattern(pattern)) return fixed(v, 2, false);
        // A new DecimalFormat is made per call and uses the default locale's symbols. Half-up
        // replaces its default half-even rounding.
        java.text.DecimalFormat f = new java.text.DecimalFormat(pattern);
        f.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return f.format(v);
    }

    /** Value with the unit 万 (ten thousand) or 亿 (hundred million) when it is that large. */
    private static String large(double v, int digits) {
        double a = Math.abs(v);
        // Worked examples: 123456789 becomes 1.23456789 and then "1.23亿", while 12345 gives
        // "1.23万". The threshold is tested before rounding, so 99999999 gives "10000.00万", not 亿.
        if (a >= 100000000d) return fixed(v / 100000000d, digits, false) + "亿";
        if (a >= 10000d) return fixed(v / 10000d, digits, false) + "万";
        return fixed(v, digits, false);
    }

    /** How long ago t was, seen at now (both in ms). */
    private static String ago(long t, long now) {
        // Gives the seconds elapsed; a time in the future is clamped to 0 and shows as "刚刚". 90 s
        // gives "1分钟前" and 7200 s gives "2小时前".
        long d = Math.max(0, now - t) / 1000;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        // From one day on, the two times are compared by calendar year in the default time zone.
        // The same year shows month, day and time; otherwise the full date is shown.
        java.util.Calendar a = java.util.Calendar.getInstance(), b = java.util.Calendar.getInstance();
        a.setTimeInMillis(t);
        b.setTimeInMillis(now);
        if (a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)) return date(t, "MM-dd HH:mm");
        return date(t, "yyyy-MM-dd");
    }

    private static String date(long t, String pattern) {
        // A fresh SimpleDateFormat per call means no formatter instance is shared between threads.
        // The default time zone and locale apply.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(t));
    }

    /** Rise and fall colour (ColorUtils2 holds the display setting). */
    private static int changeColor(double v) {
        // The caller's Context is not forwarded; null is passed instead.
        return ColorUtils2.getChangeColor((android.content.Context) null, v);
    }

    private static int px(android.content.Context c, double dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String buildPieLabel(android.content.Context context, android.graphics.Paint paint, int maxWidth, String firstPart, String secondPart) {
        // Null parts become empty text, but the joining space is always kept, so two nulls give a
        // single space.
        String s = (firstPart == null ? "" : firstPart) + " " + (secondPart == null ? "" : secondPart);
        // maxWidth is in pixels, as measured with paint. Text that does not fit is cut at the end
        // with an ellipsis.
        return android.text.TextUtils.ellipsize(s, new android.text.TextPaint(paint), maxWidth, android.text.TextUtils.TruncateAt.END).toString();
    }

    public static double convertChangeRange(String value) {
        return num(value);
    }

    public static boolean convertToBoolean(String value) {
        // Only "true" in any case, or exactly "1", counts as true after trimming. "yes", "2" and
        // null are false.
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public static double convertToDouble(String value) {
        return num(value);
    }

    public static float convertToFloat(String value) {
        return (float) num(value);
    }

    public static int convertToInt(String value) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3. Values beyond the int
        // range clamp to Integer.MIN_VALUE or MAX_VALUE.
        return (int) num(value);
    }

    public static int dip2px(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static int dipToPx(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static int dp2px(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static int dpToPx(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static int toPixelSize(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static String fitText(android.content.Context context, android.graphics.Paint paint, int maxWidth, String firstPart, String secondPart) {
        String s = (firstPart == null ? "" : firstPart) + " " + (secondPart == null ? "" : secondPart);
        return android.text.TextUtils.ellipsize(s, new android.text.TextPaint(paint), maxWidth, android.text.TextUtils.TruncateAt.END).toString();
    }

    public static String format(double value, int digits, boolean sign) {
        // The primitive is boxed, so isNumber rejects only NaN and infinities here, and num then
        // just unboxes it.
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "";
    }

    public static String format(double value, String pattern) {
        // pattern doubles as fallback text: NaN with "0.00" gives "--", and NaN with "N/A" gives
        // "N/A".
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String format(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String format(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String format(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String format(String value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatAmount(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatAmount(double value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), digits);
    }

    public static String formatAmount(double value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), digits);
    }

    public static String formatAmount(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), digits);
    }

    /** Below 10,000 with the pattern, above it with 2 decimals and the unit 万/亿. */
    public static String formatAmount(double value, String pattern) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        // The absolute value picks the branch, so -25000 gives "-2.50万" and -9000 uses the
        // pattern.
        return Math.abs(num(value)) >= 10000d ? large(num(value), 2) : pattern(num(value), pattern);
    }

    public static String formatAmount(float value, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), 2);
    }

    public static String formatAmount(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatAmount(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), digits);
    }

    public static String formatAmountValue(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatByPattern(float value, String pattern) {
        return pattern(num(value), pattern);
    }

    public static String formatChange(float value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "";
    }

    /** A count: a whole number below 10,000, above it the given decimals (digits) and the unit 万/亿. */
    public static String formatCount(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        // The threshold is tested before rounding, so "9999.6" stays below it and rounds to
        // "10000", not "1.00万".
        return Math.abs(num(value)) >= 10000d ? large(num(value), digits) : fixed(num(value), 0, false);
    }

    public static String formatDate(String text) {
        // Numeric text is read as ms since 1970. Other text comes back as is, so "" returns ""
        // while null returns "--".
        return isNumber(text) ? date((long) num(text), "yyyy-MM-dd") : (text == null ? DEFAULT_EMPTY : text);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        try {
            // parse reads from the start and ignores trailing text. Any failure, null text
            // included, lands in the catch.
            return new java.text.SimpleDateFormat(toPattern, java.util.Locale.getDefault()).format(new java.text.SimpleDateFormat(fromPattern, java.util.Locale.getDefault()).parse(text));
        } catch (Exception e) {
            // On failure the caller gets its own text back, or "--" when it was null.
            return text == null ? DEFAULT_EMPTY : text;
        }
    }

    public static String formatDate(java.util.Date date, String pattern) {
        return date == null ? DEFAULT_EMPTY : new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(date);
    }

    /** A point's time (ms) as "yyyy-MM-dd HH:mm", in this machine's zone. */
    public static String formatDateTime(long t) {
        return date(t, "yyyy-MM-dd HH:mm");
    }

    /** A point's time (ms) as "HH:mm" on the server's day (now, ms), else "MM-dd HH:mm". */
    public static String formatDateTime(long now, long t) {
        // Both times are reduced to a day number in the default zone, so the test is by calendar
        // day, not by a 24-hour span.
        return date(t, "yyyyMMdd").equals(date(now, "yyyyMMdd")) ? date(t, "HH:mm") : date(t, "MM-dd HH:mm");
    }

    /** A US point's time (ms) as "yyyy-MM-dd HH:mm", New York time. */
    public static String formatUsDateTime(long t) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault());
        // Using the zone id makes daylight saving follow New York's rules.
        f.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        return f.format(new java.util.Date(t));
    }

    /** A minute K-line bar's time (ms) as "MM-dd HH:mm". */
    public static String formatTradeDate(long t) {
        return date(t, "MM-dd HH:mm");
    }

    public static String formatDate(long time, String pattern) {
        return date(time, pattern);
    }

    public static String formatDecimal(double value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimal(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatDecimal(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatDecimal(float value, int digits) {
        // The float widens to double exactly, so its binary error shows: 1.005f, stored just below
        // 1.005, gives "1.00" with 2 digits.
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimal(float value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimal(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatDecimal(String value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    /** The given decimals (digits), half-up, with a "+" on a rise when sign is set; defaultValue when value is no number. */
    public static String formatDecimal(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign);
    }

    public static String formatDecimal(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimal(String value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatDecimal(java.math.BigDecimal value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        // The BigDecimal goes through doubleValue, so digits beyond double precision are lost
        // before rounding.
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimalFixed(String value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDecimalOrDefault(float value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatDecimalOrDefault(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDouble(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, false) + "";
    }

    public static String formatDouble(double value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatDouble(double value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatDouble(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatDouble(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatEarning(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatElapsedTime(long now, long time) {
        long s = Math.abs(time - now) / 1000;
        // Uses the absolute gap, and hours do not wrap: 90061 s gives "25:01:01". Locale.US keeps
        // the digits ASCII.
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String formatFixed(String value, String pattern) {
        // There is no number check, so unreadable text formats as 0: "abc" with "0.00" gives
        // "0.00".
        return pattern(num(value), pattern);
    }

    public static String formatFloat(float value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatFloat(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatLargeNumber(int value, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        // Any int passes isNumber. Example: 25000 gives "2.50万".
        return large(num(value), 2);
    }

    public static String formatLargeNumber(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatMillis(long time, String pattern) {
        return date(time, pattern);
    }

    public static String formatMoney(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatMoney(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatMoneyValue(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static String formatNumber(double value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumber(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatNumber(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatNumber(float value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumber(float value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatNumber(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatNumber(int value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    /** A number with a point gets 2 decimals; other text (a phone or QQ number, a WeChat id) shows as written. */
    public static String formatNumber(String value) {
        // Examples: "12345678" is whole and shows as written, "12.345" gives "12.35", "abc" comes
        // back unchanged, and blank or null text gives "--".
        if (!isNumber(value) || isWhole(value)) return value == null || value.trim().length() == 0 ? DEFAULT_EMPTY : value;
        return fixed(num(value), 2, false) + "";
    }

    public static String formatNumber(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    /** The given decimals (digits); a count (a whole number without a point) shows whole, from 10,000 up with those decimals and 万/亿. */
    public static String formatNumber(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        // Only text with an optional minus and digits counts as whole. "123456" with 2 digits
        // gives "12.35万". "1,234" has a comma, so it takes the last line and gives "1234.00".
        if (isWhole(value)) return Math.abs(num(value)) >= 10000d ? large(num(value), digits) : fixed(num(value), 0, false);
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumber(String value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatNumber(java.math.BigDecimal value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumberOrDefault(float value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumberOrDefault(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatNumberString(String value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatOrDefault(String value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatPercent(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, false) + "%";
    }

    public static String formatPercent(double value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatPercent(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatPercent(float value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, false) + "%";
    }

    public static String formatPercent(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatPercent(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "%";
    }

    /** pattern is a DecimalFormat pattern ("0.00%": the fraction as percent) or the text for a value that is no number. */
    public static String formatPercent(String value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        // With a DecimalFormat percent pattern the value must be a fraction: "0.1234" with "0.00%"
        // gives "12.34%", but "12.3%" reads as 12.3 and gives "1230.00%". Without a pattern the
        // value is taken as a percent already, so "12.3" gives "12.30%".
        return isPattern(pattern) ? pattern(num(value), pattern) : fixed(num(value), 2, false) + "%";
    }

    public static String formatPercentOrDefault(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatPrice(float value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatPrice(float value, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), 2, false) + "";
    }

    public static String formatPrice(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, false) + "";
    }

    public static String formatPrice(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatPublishTime(long now, long time) {
        return ago(time, now);
    }

    public static String formatRange(float value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        // A positive change always gets a "+": 1.5 gives "+1.50%", while 0.001 rounds to "0.00%"
        // without it.
        return fixed(num(value), 2, true) + "%";
    }

    public static String formatRate(double value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, true) + "%";
    }

    public static String formatRate(double value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatRate(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatRelativeTime(long now, long time) {
        return ago(time, now);
    }

    public static String formatShare(String value, String unit) {
        // The unit is appended after any 万/亿: "12345" with "股" gives "1.23万股".
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2) + (isPattern(unit) ? "" : unit); // callers pass the pattern "0.00"
    }

    public static String formatSigned(double value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatSignedDecimal(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String formatSignedPercent(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatString(android.content.Context context, String format, Object[] args) {
        // With no arguments the text is returned untouched, so a literal % in it is not read as a
        // format specifier, which would make String.format throw. Formatting uses the default
        // locale.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static String formatText(android.content.Context context, String format, Object... args) {
        // Called with no arguments, the varargs array is empty and the text is returned as is.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static String formatText(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatTime(long time, String pattern) {
        return date(time, pattern);
    }

    public static String formatTime(long now, long time) {
        return ago(time, now);
    }

    public static String formatTimeAgo(long now, long time) {
        return ago(time, now);
    }

    public static String formatTimeDiff(long now, long time) {
        return ago(time, now);
    }

    public static String formatValue(String value) {
        return isNumber(value) ? fixed(num(value), 2, false) : DEFAULT_EMPTY;
    }

    public static String formatValue(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatWithDefault(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatWithPattern(double value, String pattern) {
        return pattern(num(value), pattern);
    }

    /** An amount sent with its unit in front ("元10.0") as "10.00元"; with a pattern as unit, as formatWithUnit(value, 2, unit). */
    public static String formatWithUnit(String value, String unit) {
        // A unit holding 0 or #, such as "0.00", is a pattern and is routed to the three-argument
        // form.
        if (isPattern(unit)) return formatWithUnit(value, 2, unit);
        // Text that does not start with the unit is parsed whole, so "12345" with "元" gives
        // "1.23万元".
        String amount = value != null && unit != null && value.startsWith(unit) ? value.substring(unit.length()) : value;
        if (!isNumber(amount)) return DEFAULT_EMPTY;
        return large(num(amount), 2) + unit;
    }

    /** Below 10,000 with the pattern, above it with the given decimals (digits) and the unit 万/亿. */
    public static String formatWithUnit(String value, int digits, String pattern) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return Math.abs(num(value)) >= 10000d ? large(num(value), digits) : pattern(num(value), pattern);
    }

    public static int getChangeColor(android.content.Context context, float change) {
        // The float widens to double and num just unboxes it. There is no number check, so NaN is
        // passed on to ColorUtils2 as is.
        return changeColor(num(change));
    }

    public static int getChangeColor(android.content.Context context, double change) {
        return changeColor(num(change));
    }

    public static int getColor(android.content.Context context, float change) {
        return changeColor(num(change));
    }

    public static int getColorForValue(android.content.Context context, float change) {
        return changeColor(num(change));
    }

    public static String getDayLabel(long time, long now) {
        return ago(time, now);
    }

    public static String getDayText(long now, long time) {
        return ago(time, now);
    }

    public static String getRelativeTime(long now, long time) {
        return ago(time, now);
    }

    public static String getShareTimeText(long now, long time) {
        return ago(time, now);
    }

    public static int getStockColor(android.content.Context context, double change) {
        return changeColor(num(change));
    }

    public static boolean isTrue(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public static double parseChangeRate(String value) {
        return num(value);
    }

    public static java.util.Date parseDate(String text, String pattern) {
        try {
            // Gives null for unparseable or null text, so callers must check the result before
            // using the Date.
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static double parseDouble(String value) {
        return num(value);
    }

    public static float parseFloat(String value) {
        return (float) num(value);
    }

    public static int parseInt(String value) {
        return (int) num(value);
    }

    public static long parseLong(String value) {
        // The value goes through double, so whole numbers above 2^53 lose precision:
        // "9007199254740993" gives 9007199254740992. Millisecond times are far below that.
        return (long) num(value);
    }

    public static double parseNumber(String value) {
        return num(value);
    }

    public static double parsePrice(String value) {
        return num(value);
    }

    /** A share count: whole shares. */
    public static long parseQuantity(String value) {
        // Fractions are cut, not rounded: "150.9" gives 150.
        return (long) num(value);
    }

    public static double parseRate(String value) {
        return num(value);
    }

    public static String parseTime(long time) {
        return date(time, "HH:mm");
    }

    public static float round(float value, int digits) {
        // Rounds the widened float through its decimal text and parses the result back, so 2.675f,
        // stored just below 2.675, gives 2.67.
        return (float) num(fixed(value, digits, false));
    }

    public static String round(String value, int digits) {
        // There is no number check: "abc" with 2 digits gives "0.00".
        return fixed(num(value), digits, false);
    }

    public static float roundFloat(float value, int digits) {
        return (float) num(fixed(value, digits, false));
    }

    public static int roundToLot(int quantity) {
        // Integer division cuts down to a lot of 100, toward zero: 250 gives 200, 99 gives 0 and
        // -250 gives -200.
        return quantity / 100 * 100;
    }

    public static long roundToLot(long quantity) {
        return quantity / 100 * 100;
    }

    public static String scaleLargeNumber(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return large(num(value), 2);
    }

    public static boolean toBoolean(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public static String toDisplayValue(String value) {
        return isNumber(value) ? fixed(num(value), 2, false) : DEFAULT_EMPTY;
    }

    public static double toDouble(String value) {
        return num(value);
    }

    public static float toFloat(String value) {
        return (float) num(value);
    }

    public static int toInt(String value) {
        return (int) num(value);
    }

    public static long toLong(String value) {
        return (long) num(value);
    }

    public static int toLotAmount(int quantity) {
        return quantity / 100 * 100;
    }

    public static long toMillis(String value) {
        return (long) num(value);
    }

    public static double toNumber(String value) {
        return num(value);
    }

    public static String toPercent(String value) {
        // The value is a fraction: "0.1234" gives "12.34%".
        return isNumber(value) ? fixed(num(value) * 100, 2, false) + "%" : DEFAULT_EMPTY;
    }

    public static int toPixels(android.content.Context context, int dp) {
        return px(context, dp);
    }

    public static int toPx(android.content.Context context, int dp) {
        return px(context, dp);
    }

    /** The number in ten thousands, without unit, for the caller's pattern: 12345 gives "1.2345". */
    public static String toTenThousand(String value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value) / 10000d, 4, false);
    }

    public static String toTenThousandUnit(String value) {
        return toTenThousand(value);
    }

    public static String truncate(String text, int maxLength) {
        // The "..." is added after maxLength characters, so the result is maxLength + 3 long.
        // maxLength must not be negative, or substring throws.
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength) + "...";
    }

    public static String formatRateValue(double value, int digits, boolean sign) {
        // There is no number check: NaN and infinities reach fixed, which prints them as 0, so NaN
        // with 2 digits gives "0.00%".
        return fixed(value, digits, sign) + "%";
    }

    public static String formatSignedValue(String value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    public static String getTimeDiffText(long now, long time) {
        return ago(time, now);
    }

    public static int getUpDownColor(android.content.Context context, double change) {
        return changeColor(num(change));
    }

    public static String toDecimalString(String value) {
        return isNumber(value) ? fixed(num(value), 2, false) : DEFAULT_EMPTY;
    }

    public static String format(java.util.Date date, String pattern) {
        return date == null ? DEFAULT_EMPTY : new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(date);
    }

    public static String formatChange(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        // The sign is always on here: "1.2" with 2 digits gives "+1.20".
        return fixed(num(value), digits, true) + "";
    }

    public static String formatChangeRange(float value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, true) + "%";
    }

    /** A US point's time (ms) in the pattern, New York time. */
    public static String formatDateInZone(long time, String pattern) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault());
        f.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        return f.format(new java.util.Date(time));
    }

    /** A date (ms or date text) in the pattern; defaultValue when there is none. */
    public static String formatDateText(String text, String pattern, String defaultValue) {
        return formatDateString(text, pattern, defaultValue);
    }

    public static String formatDecimal(double value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatFixed(float value, String pattern) {
        return pattern(num(value), pattern);
    }

    public static String formatFloat(float value) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), 2, false) + "";
    }

    public static String formatLargeNumber(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), digits);
    }

    public static String formatLargeNumber(String value, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), 2);
    }

    public static String formatPercent(float value, int digits, boolean sign) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, sign) + "%";
    }

    public static String formatPercentText(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "%";
    }

    public static String formatPrice(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatSignedNumber(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatSignedNumber(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, true) + "";
    }

    public static String formatValue(double value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatValue(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatVolume(float value, String pattern) {
        if (!isNumber(value)) return isPattern(pattern) ? DEFAULT_EMPTY : pattern;
        return pattern(num(value), pattern);
    }

    public static String formatWithRounding(String value, int digits, String defaultValue, java.math.RoundingMode roundingMode) {
        if (!isNumber(value)) return defaultValue;
        double v = num(value);
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0;
        // The caller picks the mode: "2.5" with 0 digits gives "3" under HALF_UP and "2" under
        // HALF_EVEN. RoundingMode.UNNECESSARY throws ArithmeticException when rounding would lose
        // digits.
        return new java.math.BigDecimal(Double.toString(v)).setScale(Math.max(0, digits), roundingMode).toPlainString();
    }

    public static boolean parseBoolean(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public static double parseDouble(String value, int digits) {
        return num(value);
    }

    public static int priceColor(android.content.Context context, float change) {
        return changeColor(num(change));
    }

    public static String formatLargeValue(double value, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return large(num(value), 2);
    }

    public static String format(double value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumber(double value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumber(String value, int digits) {
        if (!isNumber(value)) return DEFAULT_EMPTY;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumberOrDefault(String value, int digits, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, false) + "";
    }

    public static String formatNumberOrDefault(double value, int digits, boolean sign, String defaultValue) {
        if (!isNumber(value)) return defaultValue;
        return fixed(num(value), digits, sign) + "";
    }

    /** An int from text such as "4"; 0 when it is no number. */
    public static int stringToInt(String value) {
        return (int) num(value);
    }

    /** Template floor ids in the order they were first asked for. */
    private static final java.util.List<String> FLOOR_IDS = new java.util.ArrayList<>();

    /** A small number per floor id, the same for the same id while the app runs. */
    public static synchronized int floorIndexOf(String floorId) {
        // Each id keeps its first index: asking for "a", "b", then "a" gives 0, 1, 0. The method
        // is synchronized so that indexOf and add on the shared ArrayList happen as one step.
        // Entries are never removed, so the list grows with each distinct id, and null gets an
        // index like any other id.
        int index = FLOOR_IDS.indexOf(floorId);
        if (index < 0) {
            FLOOR_IDS.add(floorId);
            index = FLOOR_IDS.size() - 1;
        }
        return index;
    }

    /** The text with the first occurrence of part shown in the given colour resource. */
    public static CharSequence colorText(android.content.Context context, String text, String part, int colorRes) {
        android.text.SpannableString span = new android.text.SpannableString(text == null ? "" : text);
        // Only the first occurrence is coloured. A null text gives an empty span, and a null part
        // or null context leaves the text uncoloured.
        int start = text == null || part == null ? -1 : text.indexOf(part);
        if (start >= 0 && context != null) {
            // colorRes is a colour resource id, not a colour value; ContextCompat resolves it
            // through the context.
            span.setSpan(new android.text.style.ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, colorRes)),
                    start, start + part.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static String buildLegendLabel(android.content.Context context, android.graphics.Paint paint, int maxWidth, String firstPart, String secondPart) {
        return buildPieLabel(context, paint, maxWidth, firstPart, secondPart);
    }

    public static String formatLegendText(android.content.Context context, android.graphics.Paint paint, int maxWidth, String firstPart, String secondPart) {
        return buildPieLabel(context, paint, maxWidth, firstPart, secondPart);
    }

    /** A text size given in sp, in pixels. */
    public static int spToPx(android.content.Context context, int sp) {
        // scaledDensity includes the user's font size setting, so the same sp grows with larger
        // system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int scaleSize(android.content.Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int convertTextSize(android.content.Context context, int sp) {
        return spToPx(context, sp);
    }

    public static String formatAmountText(String value) {
        return formatMoney(value);
    }

    /** A date sent as text (ms since 1970, or a date with a time) in the pattern; the default when there is none. */
    public static String formatDateString(String text, String pattern, String defaultValue) {
        if (text == null || text.trim().length() == 0) return defaultValue;
        // Only numeric text longer than 8 characters is read as ms. Shorter digits, such as an
        // 8-digit day number, and other text keep only the part before the first space, so a date
        // with a time loses its time.
        return isNumber(text) && text.trim().length() > 8 ? date((long) num(text), pattern) : text.trim().split(" ")[0];
    }

    /** How long ago a time was, seen at the server's time now (both in ms). */
    public static String formatDisplayTime(long now, long time) {
        return ago(time, now);
    }

    /** A count of shares as a whole number; "--" when it is no number. */
    public static String formatQuantity(String value) {
        // Rounds half-up to a whole number: "1234.5" gives "1235".
        return isNumber(value) ? fixed(num(value), 0, false) : DEFAULT_EMPTY;
    }

    public static String formatShareCount(String value) {
        return formatQuantity(value);
    }

    public static CharSequence highlightText(android.content.Context context, String text, String part, int colorRes) {
        return colorText(context, text, part, colorRes);
    }

    public static float measureTextWidth(android.graphics.Paint paint, String text) {
        // Null text measures 0 instead of reaching paint.
        return text == null ? 0 : paint.measureText(text);
    }

    /** A change sent as text ("+1.23", "-0.5") as a number. */
    public static double toChangeValue(String value) {
        return num(value);
    }

    /** A change rate sent as text ("1.23", "-0.5%") as a float, for its colour. */
    public static float toChangeRate(String value) {
        // The % is dropped, not divided: "-0.5%" gives -0.5f.
        return (float) num(value);
    }
}
