package com.jd.jr.stock.frame.utils;

/** Checks and defaults for the texts the server sends (null, "" and blank all count as empty). */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** Empty, only spaces, or the text "null". */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static String defaultIfEmpty(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    public static String getOrDefault(String s, String defaultValue) {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String valueOrDefault(String s, String defaultValue) {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String orDefault(String s, String defaultValue) {
        return defaultIfEmpty(s, defaultValue);
    }

    /** "true" (any case) or "1". */
    public static boolean isTrue(String s) {
        return s != null && ("true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
    }

    /** No value to show: null, empty, "null", "--" or "- -". */
    public static boolean isInvalidValue(String s) {
        return isBlank(s) || "null".equals(s.trim()) || "--".equals(s.trim()) || "- -".equals(s.trim());
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number in s formatted with the DecimalFormat pattern (a "%" in it multiplies by 100); "--" when s is no number.
     *  A percent already made ("+1.54%", as summaries send it) is kept as it is for a percent pattern. */
    public static String format(String s, String pattern) {
        if (s != null && s.trim().endsWith("%") && pattern.endsWith("%")) return s.trim();
        try {
            return new java.text.DecimalFormat(pattern).format(Double.parseDouble(s.trim().replace(",", "")));
        } catch (Exception e) {
            return "--";
        }
    }

    /** A ratio as percent with two decimals: "0.1234" gives "12.34%". */
    public static String formatPercent(String s) {
        return format(s, "0.00%");
    }

    /** Length in bytes of the GBK encoding: a Chinese character counts two. */
    public static int getByteLength(String s) {
        if (s == null) return 0;
        try {
            return s.getBytes("GBK").length;
        } catch (java.io.UnsupportedEncodingException e) {
            return s.length();
        }
    }

    /** Characters, counting a Chinese (non-ASCII) character as two. */
    public static int getCharCount(String s) {
        if (s == null) return 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++) n += s.charAt(i) < 128 ? 1 : 2;
        return n;
    }

    public static int getCharLength(String s) {
        return getCharCount(s);
    }

    /** s, or def when s is null. */
    public static String nullToDefault(String s, String def) {
        return s == null ? def : s;
    }
}
