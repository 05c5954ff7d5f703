package com.jd.jr.stock.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The bounds of a day chosen as "yyyy-MM-dd" (a date filter), as ms since 1970; 0 when no day is given. */
public class DateUtils2 {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The first millisecond of the day. */
    public static long parseStartTime(String date) {
        try {
            return date == null || date.trim().length() == 0 ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The last millisecond of the day. */
    public static long parseEndTime(String date) {
        long start = parseStartTime(date);
        if (start == 0) {
            return 0;
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(start);
        next.add(Calendar.DAY_OF_MONTH, 1);
        return next.getTimeInMillis() - 1;
    }
}
