package com.jd.jr.stock.frame.utils;

/** Dates and clock times of the server's millisecond timestamps, in the device's time zone. */
public class TimeUtils {

    /** The day of a time (ms since 1970), such as "2026-12-17". */
    public static String formatDate(long millis) {
        return DateUtils.format("yyyy-MM-dd", millis);
    }

    /** The clock time of a timestamp sent as text, such as "14:05"; "--" when it is no number. */
    public static String formatTime(String millis) {
        long time = NumberUtils.toLong(millis);
        return time <= 0 ? "--" : DateUtils.format("HH:mm", time);
    }
}
