package com.jd.jr.stock.frame.utils;


/** Number, date and unit formatting, and safe parsing of the numbers the server sends as text. */
public class NumberUtils {


    private static final String DEFAULT_EMPTY = "--";

    /** Parses a number from a String, number or null; "1,234.5", "12.3%" and "+1.2" are read as numbers. */
    private static double num(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).doubleValue();
        String s = v.toString().trim().replace(",", "").replace("%", "").replace("+", "");
        if (s.length() == 0) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isNumber(Object v) {
        if (v == null) return false;
        if (v instanceof Number) return !Double.isNaN(((Number) v).doubleValue()) && !Double.isInfinite(((Number) v).doubleValue());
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
        return s != null && s.trim().matches("-?\\d+");
    }

    private static boolean isPattern(String s) {
        return s != null && (s.indexOf('0') >= 0 || s.indexOf('#') >= 0);
    }

    /** Fixed decimals, half-up; with sign, a positive value gets a "+". */
    private static String fixed(double v, int digits, boolean sign) {
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0; // e.g. cash over a price not yet known
        java.math.BigDecimal b = new java.math.BigDecimal(Double.toString(v)).setScale(Math.max(0, digits), java.math.RoundingMode.HALF_UP);
        String s = b.toPlainString();
        return sign && b.signum() > 0 ? "+" + s : s;
    }

    /** Formats v with the pattern (DecimalFormat) or, when the argument is no pattern, with 2 decimals. */
    private static String pattern(double v, String pattern) {
        if (!isPattern(pattern)) return fixed(v, 2, false);
        java.text.DecimalFormat f = new java.text.DecimalFormat(pattern);
        f.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return f.format(v);
    }

    /** Value with the unit 万 (ten thousand) or 亿 (hundred million) when it is that large. */
    private static String large(double v, int digits) {
        double a = Math.abs(v);
        if (a >= 100000000d) return fixed(v / 100000000d, digits, false) + "亿";
        if (a >= 10000d) return fixed(v / 10000d, digits, false) + "万";
        return fixed(v, digits, false);
    }

    /** How long ago t was, seen at now (both in ms). */
    private static String ago(long t, long now) {
        long d = Math.max(0, now - t) / 1000;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        java.util.Calendar a = java.util.Calendar.getInstance(), b = java.util.Calendar.getInstance();
        a.setTimeInMillis(t);
        b.setTimeInMillis(now);
        if (a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)) return date(t, "MM-dd HH:mm");
        return date(t, "yyyy-MM-dd");
    }

    private static String date(long t, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(t));
    }

    /** Rise and fall colour (ColorUtils2 holds the display setting). */
    private static int changeColor(double v) {
        return ColorUtils2.getChangeColor((android.content.Context) null, v);
    }

    private static int px(android.content.Context c, double dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String buildPieLabel(android.content.Context p0, android.graphics.Paint p1, int p2, String p3, String p4) {
        String s = (p3 == null ? "" : p3) + " " + (p4 == null ? "" : p4);
        return android.text.TextUtils.ellipsize(s, new android.text.TextPaint(p1), p2, android.text.TextUtils.TruncateAt.END).toString();
    }

    public static double convertChangeRange(String p0) {
        return num(p0);
    }

    public static boolean convertToBoolean(String p0) {
        return p0 != null && ("true".equalsIgnoreCase(p0.trim()) || "1".equals(p0.trim()));
    }

    public static double convertToDouble(String p0) {
        return num(p0);
    }

    public static float convertToFloat(String p0) {
        return (float) num(p0);
    }

    public static int convertToInt(String p0) {
        return (int) num(p0);
    }

    public static int dip2px(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static int dipToPx(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static int dp2px(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static int dpToPx(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static int toPixelSize(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static String fitText(android.content.Context p0, android.graphics.Paint p1, int p2, String p3, String p4) {
        String s = (p3 == null ? "" : p3) + " " + (p4 == null ? "" : p4);
        return android.text.TextUtils.ellipsize(s, new android.text.TextPaint(p1), p2, android.text.TextUtils.TruncateAt.END).toString();
    }

    public static String format(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String format(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String format(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String format(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String format(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String format(String p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatAmount(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatAmount(double p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), p1);
    }

    public static String formatAmount(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), p1);
    }

    public static String formatAmount(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return large(num(p0), p1);
    }

    /** Below 10,000 with the pattern p1, above it with 2 decimals and the unit 万/亿. */
    public static String formatAmount(double p0, String p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return Math.abs(num(p0)) >= 10000d ? large(num(p0), 2) : pattern(num(p0), p1);
    }

    public static String formatAmount(float p0, String p1) {
        if (!isNumber(p0)) return p1;
        return large(num(p0), 2);
    }

    public static String formatAmount(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatAmount(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return large(num(p0), p1);
    }

    public static String formatAmountValue(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatByPattern(float p0, String p1) {
        return pattern(num(p0), p1);
    }

    public static String formatChange(float p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "";
    }

    /** A count: a whole number below 10,000, above it p1 decimals and the unit 万/亿. */
    public static String formatCount(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return Math.abs(num(p0)) >= 10000d ? large(num(p0), p1) : fixed(num(p0), 0, false);
    }

    public static String formatDate(String p0) {
        return isNumber(p0) ? date((long) num(p0), "yyyy-MM-dd") : (p0 == null ? DEFAULT_EMPTY : p0);
    }

    public static String formatDate(String p0, String p1, String p2) {
        try {
            return new java.text.SimpleDateFormat(p2, java.util.Locale.getDefault()).format(new java.text.SimpleDateFormat(p1, java.util.Locale.getDefault()).parse(p0));
        } catch (Exception e) {
            return p0 == null ? DEFAULT_EMPTY : p0;
        }
    }

    public static String formatDate(java.util.Date p0, String p1) {
        return p0 == null ? DEFAULT_EMPTY : new java.text.SimpleDateFormat(p1, java.util.Locale.getDefault()).format(p0);
    }

    /** A point's time (ms) as "yyyy-MM-dd HH:mm", in this machine's zone. */
    public static String formatDateTime(long t) {
        return date(t, "yyyy-MM-dd HH:mm");
    }

    /** A point's time (ms) as "HH:mm" on the server's day (now, ms), else "MM-dd HH:mm". */
    public static String formatDateTime(long now, long t) {
        return date(t, "yyyyMMdd").equals(date(now, "yyyyMMdd")) ? date(t, "HH:mm") : date(t, "MM-dd HH:mm");
    }

    /** A US point's time (ms) as "yyyy-MM-dd HH:mm", New York time. */
    public static String formatUsDateTime(long t) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault());
        f.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        return f.format(new java.util.Date(t));
    }

    /** A minute K-line bar's time (ms) as "MM-dd HH:mm". */
    public static String formatTradeDate(long t) {
        return date(t, "MM-dd HH:mm");
    }

    public static String formatDate(long p0, String p1) {
        return date(p0, p1);
    }

    public static String formatDecimal(double p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimal(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatDecimal(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatDecimal(float p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimal(float p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimal(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatDecimal(String p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    /** p1 decimals, half-up, with a "+" on a rise when p2; p3 when p0 is no number. */
    public static String formatDecimal(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2);
    }

    public static String formatDecimal(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimal(String p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatDecimal(java.math.BigDecimal p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimalFixed(String p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDecimalOrDefault(float p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatDecimalOrDefault(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDouble(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, false) + "";
    }

    public static String formatDouble(double p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatDouble(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatDouble(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatDouble(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatEarning(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatElapsedTime(long p0, long p1) {
        long s = Math.abs(p1 - p0) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String formatFixed(String p0, String p1) {
        return pattern(num(p0), p1);
    }

    public static String formatFloat(float p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatFloat(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatLargeNumber(int p0, String p1) {
        if (!isNumber(p0)) return p1;
        return large(num(p0), 2);
    }

    public static String formatLargeNumber(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatMillis(long p0, String p1) {
        return date(p0, p1);
    }

    public static String formatMoney(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatMoney(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatMoneyValue(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static String formatNumber(double p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumber(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatNumber(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatNumber(float p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumber(float p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatNumber(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatNumber(int p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    /** A number with a point gets 2 decimals; other text (a phone or QQ number, a WeChat id) shows as written. */
    public static String formatNumber(String p0) {
        if (!isNumber(p0) || isWhole(p0)) return p0 == null || p0.trim().length() == 0 ? DEFAULT_EMPTY : p0;
        return fixed(num(p0), 2, false) + "";
    }

    public static String formatNumber(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    /** p1 decimals; a count (a whole number without a point) shows whole, from 10,000 up with p1 decimals and 万/亿. */
    public static String formatNumber(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        if (isWhole(p0)) return Math.abs(num(p0)) >= 10000d ? large(num(p0), p1) : fixed(num(p0), 0, false);
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumber(String p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatNumber(java.math.BigDecimal p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumberOrDefault(float p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumberOrDefault(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatNumberString(String p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatOrDefault(String p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatPercent(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, false) + "%";
    }

    public static String formatPercent(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatPercent(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatPercent(float p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, false) + "%";
    }

    public static String formatPercent(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatPercent(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "%";
    }

    /** p1 is a DecimalFormat pattern ("0.00%": the fraction as percent) or the text for a value that is no number. */
    public static String formatPercent(String p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return isPattern(p1) ? pattern(num(p0), p1) : fixed(num(p0), 2, false) + "%";
    }

    public static String formatPercentOrDefault(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatPrice(float p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatPrice(float p0, String p1) {
        if (!isNumber(p0)) return p1;
        return fixed(num(p0), 2, false) + "";
    }

    public static String formatPrice(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, false) + "";
    }

    public static String formatPrice(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatPublishTime(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String formatRange(float p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, true) + "%";
    }

    public static String formatRate(double p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, true) + "%";
    }

    public static String formatRate(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatRate(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatRelativeTime(long now, long time) {
        return ago(time, now);
    }

    public static String formatShare(String p0, String p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2) + (isPattern(p1) ? "" : p1); // callers pass the pattern "0.00"
    }

    public static String formatSigned(double p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatSignedDecimal(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String formatSignedPercent(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatString(android.content.Context p0, String p1, Object[] p2) {
        return p2 == null || p2.length == 0 ? p1 : String.format(p1, p2);
    }

    public static String formatText(android.content.Context p0, String p1, Object... p2) {
        return p2 == null || p2.length == 0 ? p1 : String.format(p1, p2);
    }

    public static String formatText(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatTime(long p0, String p1) {
        return date(p0, p1);
    }

    public static String formatTime(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String formatTimeAgo(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String formatTimeDiff(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String formatValue(String p0) {
        return isNumber(p0) ? fixed(num(p0), 2, false) : DEFAULT_EMPTY;
    }

    public static String formatValue(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatWithDefault(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatWithPattern(double p0, String p1) {
        return pattern(num(p0), p1);
    }

    /** An amount sent with its unit in front ("元10.0") as "10.00元"; with a pattern as p1, as formatWithUnit(p0, 2, p1). */
    public static String formatWithUnit(String p0, String p1) {
        if (isPattern(p1)) return formatWithUnit(p0, 2, p1);
        String amount = p0 != null && p1 != null && p0.startsWith(p1) ? p0.substring(p1.length()) : p0;
        if (!isNumber(amount)) return DEFAULT_EMPTY;
        return large(num(amount), 2) + p1;
    }

    /** Below 10,000 with the pattern p2, above it with p1 decimals and the unit 万/亿. */
    public static String formatWithUnit(String p0, int p1, String p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return Math.abs(num(p0)) >= 10000d ? large(num(p0), p1) : pattern(num(p0), p2);
    }

    public static int getChangeColor(android.content.Context p0, float p1) {
        return changeColor(num(p1));
    }

    public static int getChangeColor(android.content.Context p0, double p1) {
        return changeColor(num(p1));
    }

    public static int getColor(android.content.Context p0, float p1) {
        return changeColor(num(p1));
    }

    public static int getColorForValue(android.content.Context p0, float p1) {
        return changeColor(num(p1));
    }

    public static String getDayLabel(long p0, long p1) {
        return ago(p0, p1);
    }

    public static String getDayText(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String getRelativeTime(long p0, long p1) {
        return ago(p1, p0);
    }

    public static String getShareTimeText(long p0, long p1) {
        return ago(p1, p0);
    }

    public static int getStockColor(android.content.Context p0, double p1) {
        return changeColor(num(p1));
    }

    public static boolean isTrue(String p0) {
        return p0 != null && ("true".equalsIgnoreCase(p0.trim()) || "1".equals(p0.trim()));
    }

    public static double parseChangeRate(String p0) {
        return num(p0);
    }

    public static java.util.Date parseDate(String p0, String p1) {
        try {
            return new java.text.SimpleDateFormat(p1, java.util.Locale.getDefault()).parse(p0);
        } catch (Exception e) {
            return null;
        }
    }

    public static double parseDouble(String p0) {
        return num(p0);
    }

    public static float parseFloat(String p0) {
        return (float) num(p0);
    }

    public static int parseInt(String p0) {
        return (int) num(p0);
    }

    public static long parseLong(String p0) {
        return (long) num(p0);
    }

    public static double parseNumber(String p0) {
        return num(p0);
    }

    public static double parsePrice(String p0) {
        return num(p0);
    }

    /** A share count: whole shares. */
    public static long parseQuantity(String p0) {
        return (long) num(p0);
    }

    public static double parseRate(String p0) {
        return num(p0);
    }

    public static String parseTime(long p0) {
        return date(p0, "HH:mm");
    }

    public static float round(float p0, int p1) {
        return (float) num(fixed(p0, p1, false));
    }

    public static String round(String p0, int p1) {
        return fixed(num(p0), p1, false);
    }

    public static float roundFloat(float p0, int p1) {
        return (float) num(fixed(p0, p1, false));
    }

    public static int roundToLot(int p0) {
        return p0 / 100 * 100;
    }

    public static long roundToLot(long p0) {
        return p0 / 100 * 100;
    }

    public static String scaleLargeNumber(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return large(num(p0), 2);
    }

    public static boolean toBoolean(String p0) {
        return p0 != null && ("true".equalsIgnoreCase(p0.trim()) || "1".equals(p0.trim()));
    }

    public static String toDisplayValue(String p0) {
        return isNumber(p0) ? fixed(num(p0), 2, false) : DEFAULT_EMPTY;
    }

    public static double toDouble(String p0) {
        return num(p0);
    }

    public static float toFloat(String p0) {
        return (float) num(p0);
    }

    public static int toInt(String p0) {
        return (int) num(p0);
    }

    public static long toLong(String p0) {
        return (long) num(p0);
    }

    public static int toLotAmount(int p0) {
        return p0 / 100 * 100;
    }

    public static long toMillis(String p0) {
        return (long) num(p0);
    }

    public static double toNumber(String p0) {
        return num(p0);
    }

    public static String toPercent(String p0) {
        return isNumber(p0) ? fixed(num(p0) * 100, 2, false) + "%" : DEFAULT_EMPTY;
    }

    public static int toPixels(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    public static int toPx(android.content.Context p0, int p1) {
        return px(p0, p1);
    }

    /** The number in ten thousands, without unit, for the caller's pattern: 12345 gives "1.2345". */
    public static String toTenThousand(String p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0) / 10000d, 4, false);
    }

    public static String toTenThousandUnit(String p0) {
        return toTenThousand(p0);
    }

    public static String truncate(String p0, int p1) {
        return p0 == null || p0.length() <= p1 ? p0 : p0.substring(0, p1) + "...";
    }

    public static String formatRateValue(double p0, int p1, boolean p2) {
        return fixed(p0, p1, p2) + "%";
    }

    public static String formatSignedValue(String p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    public static String getTimeDiffText(long p0, long p1) {
        return ago(p1, p0);
    }

    public static int getUpDownColor(android.content.Context p0, double p1) {
        return changeColor(num(p1));
    }

    public static String toDecimalString(String p0) {
        return isNumber(p0) ? fixed(num(p0), 2, false) : DEFAULT_EMPTY;
    }

    public static String format(java.util.Date p0, String p1) {
        return p0 == null ? DEFAULT_EMPTY : new java.text.SimpleDateFormat(p1, java.util.Locale.getDefault()).format(p0);
    }

    public static String formatChange(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, true) + "";
    }

    public static String formatChangeRange(float p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, true) + "%";
    }

    /** A US point's time (ms) in the pattern, New York time. */
    public static String formatDateInZone(long p0, String p1) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(p1, java.util.Locale.getDefault());
        f.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        return f.format(new java.util.Date(p0));
    }

    /** A date (ms or date text) in the pattern p1; p2 when there is none. */
    public static String formatDateText(String p0, String p1, String p2) {
        return formatDateString(p0, p1, p2);
    }

    public static String formatDecimal(double p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatFixed(float p0, String p1) {
        return pattern(num(p0), p1);
    }

    public static String formatFloat(float p0) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), 2, false) + "";
    }

    public static String formatLargeNumber(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return large(num(p0), p1);
    }

    public static String formatLargeNumber(String p0, String p1) {
        if (!isNumber(p0)) return p1;
        return large(num(p0), 2);
    }

    public static String formatPercent(float p0, int p1, boolean p2) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, p2) + "%";
    }

    public static String formatPercentText(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "%";
    }

    public static String formatPrice(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatSignedNumber(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatSignedNumber(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, true) + "";
    }

    public static String formatValue(double p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatValue(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatVolume(float p0, String p1) {
        if (!isNumber(p0)) return isPattern(p1) ? DEFAULT_EMPTY : p1;
        return pattern(num(p0), p1);
    }

    public static String formatWithRounding(String p0, int p1, String p2, java.math.RoundingMode p3) {
        if (!isNumber(p0)) return p2;
        double v = num(p0);
        if (Double.isNaN(v) || Double.isInfinite(v)) v = 0;
        return new java.math.BigDecimal(Double.toString(v)).setScale(Math.max(0, p1), p3).toPlainString();
    }

    public static boolean parseBoolean(String p0) {
        return p0 != null && ("true".equalsIgnoreCase(p0.trim()) || "1".equals(p0.trim()));
    }

    public static double parseDouble(String p0, int p1) {
        return num(p0);
    }

    public static int priceColor(android.content.Context p0, float p1) {
        return changeColor(num(p1));
    }

    public static String formatLargeValue(double p0, String p1) {
        if (!isNumber(p0)) return p1;
        return large(num(p0), 2);
    }

    public static String format(double p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumber(double p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumber(String p0, int p1) {
        if (!isNumber(p0)) return DEFAULT_EMPTY;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumberOrDefault(String p0, int p1, String p2) {
        if (!isNumber(p0)) return p2;
        return fixed(num(p0), p1, false) + "";
    }

    public static String formatNumberOrDefault(double p0, int p1, boolean p2, String p3) {
        if (!isNumber(p0)) return p3;
        return fixed(num(p0), p1, p2) + "";
    }

    /** An int from text such as "4"; 0 when it is no number. */
    public static int stringToInt(String p0) {
        return (int) num(p0);
    }

    /** Template floor ids in the order they were first asked for. */
    private static final java.util.List<String> FLOOR_IDS = new java.util.ArrayList<>();

    /** A small number per floor id, the same for the same id while the app runs. */
    public static synchronized int floorIndexOf(String p0) {
        int index = FLOOR_IDS.indexOf(p0);
        if (index < 0) {
            FLOOR_IDS.add(p0);
            index = FLOOR_IDS.size() - 1;
        }
        return index;
    }

    /** The text with the first occurrence of part shown in the given colour resource. */
    public static CharSequence colorText(android.content.Context context, String text, String part, int colorRes) {
        android.text.SpannableString span = new android.text.SpannableString(text == null ? "" : text);
        int start = text == null || part == null ? -1 : text.indexOf(part);
        if (start >= 0 && context != null) {
            span.setSpan(new android.text.style.ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, colorRes)),
                    start, start + part.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static String buildLegendLabel(android.content.Context p0, android.graphics.Paint p1, int p2, String p3, String p4) {
        return buildPieLabel(p0, p1, p2, p3, p4);
    }

    public static String formatLegendText(android.content.Context p0, android.graphics.Paint p1, int p2, String p3, String p4) {
        return buildPieLabel(p0, p1, p2, p3, p4);
    }

    /** A text size given in sp, in pixels. */
    public static int spToPx(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int scaleSize(android.content.Context p0, int p1) {
        return spToPx(p0, p1);
    }

    public static int convertTextSize(android.content.Context p0, int p1) {
        return spToPx(p0, p1);
    }

    public static String formatAmountText(String p0) {
        return formatMoney(p0);
    }

    /** A date sent as text (ms since 1970, or a date with a time) in the pattern; the default when there is none. */
    public static String formatDateString(String p0, String p1, String p2) {
        if (p0 == null || p0.trim().length() == 0) return p2;
        return isNumber(p0) && p0.trim().length() > 8 ? date((long) num(p0), p1) : p0.trim().split(" ")[0];
    }

    /** How long ago a time was, seen at the server's time now (both in ms). */
    public static String formatDisplayTime(long now, long time) {
        return ago(time, now);
    }

    /** A count of shares as a whole number; "--" when it is no number. */
    public static String formatQuantity(String p0) {
        return isNumber(p0) ? fixed(num(p0), 0, false) : DEFAULT_EMPTY;
    }

    public static String formatShareCount(String p0) {
        return formatQuantity(p0);
    }

    public static CharSequence highlightText(android.content.Context context, String text, String part, int colorRes) {
        return colorText(context, text, part, colorRes);
    }

    public static float measureTextWidth(android.graphics.Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    /** A change sent as text ("+1.23", "-0.5") as a number. */
    public static double toChangeValue(String p0) {
        return num(p0);
    }

    /** A change rate sent as text ("1.23", "-0.5%") as a float, for its colour. */
    public static float toChangeRate(String p0) {
        return (float) num(p0);
    }
}
