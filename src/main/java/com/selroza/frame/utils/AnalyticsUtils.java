package com.selroza.frame.utils;


/** Analytics events of the account and market screens, reported as StatisticsUtils reports them. */
public class AnalyticsUtils {


    public static void onPageEnd(android.content.Context p0, String p1) {
        StatisticsUtils.page(p0, p1, false);
    }

    public static void onPageStart(android.content.Context p0, String p1) {
        StatisticsUtils.page(p0, p1, true);
    }

    public static void track(android.content.Context p0, String p1, String p2, String p3) {
        StatisticsUtils.record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackClick(android.content.Context p0, String p1) {
        StatisticsUtils.record(p0, p1, new Object[]{});
    }

    public static void trackEvent(android.content.Context p0, String p1) {
        StatisticsUtils.record(p0, p1, new Object[]{});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3) {
        StatisticsUtils.record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEventWithParam(android.content.Context p0, String p1, String p2, String p3) {
        StatisticsUtils.record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackProperties(android.content.Context p0, java.util.Properties p1, String p2) {
        StatisticsUtils.record(p0, p2, new Object[]{p1});
    }
}
