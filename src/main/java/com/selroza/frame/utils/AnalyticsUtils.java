/*
 * Maps the screens' analytics calls onto StatisticsUtils: page start and end go to page with true
 * or false, and every event call goes to record with its extra values packed into an Object array.
 */
package com.selroza.frame.utils;


/** Analytics events of the account and market screens, reported as StatisticsUtils reports them. */
public class AnalyticsUtils {


    public static void onPageEnd(android.content.Context context, String pageName) {
        // false marks the page's end; onPageStart passes true for its start.
        StatisticsUtils.page(context, pageName, false);
    }

    public static void onPageStart(android.content.Context context, String pageName) {
        StatisticsUtils.page(context, pageName, true);
    }

    public static void track(android.content.Context context, String eventId, String key, String value) {
        // Key then value go as a two-element array; trackClick and the short trackEvent pass an
        // empty array instead.
        StatisticsUtils.record(context, eventId, new Object[]{key, value});
    }

    public static void trackClick(android.content.Context context, String eventId) {
        StatisticsUtils.record(context, eventId, new Object[]{});
    }

    public static void trackEvent(android.content.Context context, String eventId) {
        StatisticsUtils.record(context, eventId, new Object[]{});
    }

    public static void trackEvent(android.content.Context context, String eventId, String key, String value) {
        StatisticsUtils.record(context, eventId, new Object[]{key, value});
    }

    public static void trackEventWithParam(android.content.Context context, String eventId, String key, String value) {
        StatisticsUtils.record(context, eventId, new Object[]{key, value});
    }

    public static void trackProperties(android.content.Context context, java.util.Properties properties, String eventId) {
        // The Properties object goes whole as the array's only element; here the event id is the
        // last parameter.
        StatisticsUtils.record(context, eventId, new Object[]{properties});
    }
}
