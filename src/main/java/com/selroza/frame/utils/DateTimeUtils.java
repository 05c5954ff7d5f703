package com.selroza.frame.utils;

import com.jd.jr.stock.frame.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Bounds of a day ("yyyy-MM-dd") in ms since 1970, for queries over a span of days; 0 when no day is given. */
public class DateTimeUtils {

    public static long getDayStart(String day) {
        return DateUtils2.parseStartTime(day);
    }

    public static long getDayEnd(String day) {
        return DateUtils2.parseEndTime(day);
    }

    public static long getTodayStart() {
        return getDayStart(today());
    }

    public static long getTodayEnd() {
        return getDayEnd(today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
