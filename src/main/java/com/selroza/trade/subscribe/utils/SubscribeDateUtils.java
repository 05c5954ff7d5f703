package com.selroza.trade.subscribe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the new-share pages.
 */
public class SubscribeDateUtils {

    /**
     * Whether the server time lies before the end of the given day ("yyyy-MM-dd" or "yyyyMMdd"),
     * that is the day has not passed yet. An unreadable day counts as passed.
     */
    public static boolean isBefore(long serverTime, String day) {
        if (day == null) {
            return false;
        }
        String digits = day.replace("-", "").trim();
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(digits);
            return serverTime < date.getTime() + 24L * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }
}
