package com.selroza.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Bounds of a day in milliseconds, for queries over a span of days (a day given as "yyyy-MM-dd" or "yyyyMMdd"). */
public class DateTimeUtils {

    /** The first millisecond of the day; 0 when the text is no date. */
    public static long getDayStart(String day) {
        Calendar calendar = parseDay(day);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /** The last millisecond of the day; 0 when the text is no date. */
    public static long getDayEnd(String day) {
        Calendar calendar = parseDay(day);
        if (calendar == null) {
            return 0;
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getTodayStart() {
        return startOf(Calendar.getInstance()).getTimeInMillis();
    }

    public static long getTodayEnd() {
        Calendar calendar = startOf(Calendar.getInstance());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    private static Calendar parseDay(String day) {
        String digits = day == null ? "" : day.replaceAll("[^0-9]", "");
        if (digits.length() != 8) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(digits));
            return startOf(calendar);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar startOf(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
