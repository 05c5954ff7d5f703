package com.selroza.frame.utils;

import android.content.Context;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;

/** Analytics events of the account and market screens, reported through StatisticsBuilder. */
public class AnalyticsUtils {


    /** Page names already reported as shown (a page view is sent once per resume). */
    public static final java.util.Set<String> shownPages = new java.util.HashSet<>();

    /**
     * Sends one event through StatisticsBuilder (the app's reporting channel); the values that come
     * with it go as extras "p1", "p2", ... in the order the caller gives them.
     */
    private static void record(Context context, String eventId, Object[] values) {
        StatisticsBuilder builder = StatisticsBuilder.create();
        int n = 1;
        for (Object v : values) {
            if (v != null) builder.putExtra("p" + n, String.valueOf(v));
            n++;
        }
        builder.reportClick(context, eventId);
    }

    private static void page(Context context, String pageName, boolean start) {
        if (start) {
            shownPages.add(pageName);
            StatisticsBuilder.create().reportPV(context, pageName);
        } else {
            shownPages.remove(pageName);
        }
    }

    public static void onPageEnd(android.content.Context p0, String p1) {
        page(p0, p1, false);
    }

    public static void onPageStart(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void track(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackClick(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void trackEvent(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEventWithParam(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackProperties(android.content.Context p0, java.util.Properties p1, String p2) {
        record(p0, p2, new Object[]{p1});
    }
}
