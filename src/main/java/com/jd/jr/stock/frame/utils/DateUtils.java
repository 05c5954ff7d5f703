package com.jd.jr.stock.frame.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates and times with a SimpleDateFormat pattern, in the device's time zone.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The time "millis" (ms since 1970) in the pattern. */
    public static String format(String pattern, long millis) {
        return format(new Date(millis), pattern);
    }

    /** The current time in the pattern. */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }
}
