package com.selroza.frame.utils;

import android.content.Context;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;

/** Event and page statistics: each call becomes one report of StatisticsBuilder. */
public class StatisticsUtils {


    /** Page names already reported as shown (a page view is sent once per resume). */
    public static final java.util.Set<String> exposureCache = new java.util.HashSet<>();
    public static boolean initialized;

    /**
     * Sends one event through StatisticsBuilder (the app's reporting channel); the values that come
     * with it go as extras "p1", "p2", ... in the order the caller gives them.
     */
    static void record(Context context, String eventId, Object[] values) {
        StatisticsBuilder builder = StatisticsBuilder.create();
        int n = 1;
        for (Object v : values) {
            if (v != null) builder.putExtra("p" + n, String.valueOf(v));
            n++;
        }
        builder.reportClick(context, eventId);
    }

    static void page(Context context, String pageName, boolean start) {
        if (start) {
            exposureCache.add(pageName);
            StatisticsBuilder.create().reportPV(context, pageName);
        } else {
            exposureCache.remove(pageName);
        }
    }

    public static void init(android.content.Context p0, boolean p1) {
        StatisticsBuilder.init(p0, p1);
    }

    public static void onDetailEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void onEvent(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void onEvent(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void onEvent(android.content.Context p0, String p1, String p2, int p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void onEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void onEvent(android.content.Context p0, String p1, int p2) {
        record(p0, p1, new Object[]{p2});
    }

    public static void onPageEnd(android.content.Context p0, String p1) {
        page(p0, p1, false);
    }

    public static void onPageEnd(android.content.Context p0, String p1, String[] p2) {
        page(p0, p1, false);
    }

    public static void onPageStart(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void onPageStart(android.content.Context p0, String p1, String[] p2) {
        page(p0, p1, true);
    }

    public static void onStockEvent(android.content.Context p0, String p1, String p2, int p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void recordClick(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void recordEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void report(android.content.Context p0, String p1, String p2, int p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void report(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void reportClick(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void reportEvent(android.content.Context p0, String p1, int p2, java.util.Map<String, ?> p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void reportEvent(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void track(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void trackClick(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void trackClick(android.content.Context p0, String p1, int p2) {
        record(p0, p1, new Object[]{p2});
    }

    public static void trackClick(android.content.Context p0, String p1, String p2, int p3, String p4) {
        record(p0, p1, new Object[]{p2, p3, p4});
    }

    public static void trackClickEvent(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void trackClickEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void trackEvent(android.content.Context p0, String p1) {
        record(p0, p1, new Object[]{});
    }

    public static void trackEvent(android.content.Context p0, String p1, int p2) {
        record(p0, p1, new Object[]{p2});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, int p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, int p3, String p4) {
        record(p0, p1, new Object[]{p2, p3, p4});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }

    public static void trackEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, java.util.Properties p7) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7});
    }

    /** A click on the item at a position of a list (its code and name). */
    public static void trackItemClick(android.content.Context context, String eventId, String code, int position, String name) {
        record(context, eventId, new Object[]{code, position, name});
    }

    public static void trackEventParam(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEventWithDetails(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }

    public static void trackEventWithParam(android.content.Context p0, String p1, String p2, String p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackEventWithParam(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }

    public static void trackEventWithParams(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void trackEventWithPosition(android.content.Context p0, String p1, int p2, java.util.Map<String, ?> p3) {
        record(p0, p1, new Object[]{p2, p3});
    }

    public static void trackExposure(android.content.Context p0, String p1) {
        StatisticsBuilder.create().reportExposure(p0, p1);
    }

    public static void trackItemEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }

    public static void trackJumpEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6});
    }

    public static void trackPageEnd(android.content.Context p0, String p1) {
        page(p0, p1, false);
    }

    public static void trackPageEvent(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void trackPageEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        page(p0, p1, true);
    }

    public static void trackPageStart(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void trackPositionEvent(android.content.Context p0, String p1, int p2) {
        record(p0, p1, new Object[]{p2});
    }

    public static void trackStockEvent(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }

    public static void onPagePause(android.content.Context p0, String p1) {
        page(p0, p1, false);
    }

    public static void onPageResume(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void onPageVisible(android.content.Context p0, String p1) {
        page(p0, p1, true);
    }

    public static void onPageHidden(android.content.Context p0, String p1) {
        page(p0, p1, false);
    }

    public static void trackEventDetail(android.content.Context p0, String p1, String p2, String p3, String p4, int p5, String p6, String p7, String p8) {
        record(p0, p1, new Object[]{p2, p3, p4, p5, p6, p7, p8});
    }
}
