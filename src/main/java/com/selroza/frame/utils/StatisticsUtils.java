/*
 * Turns the app's many tracking calls into two paths. record sends one click report with the
 * call's values as numbered extras. page sends a page view on start and keeps a set of started
 * page names. Each public overload only chooses which values to pass and in what order, so code,
 * floorId or paramKey are sent by position, not under their own names. init hands setup to
 * StatisticsBuilder.init, and nothing here checks that it ran.
 */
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
        // A new builder for each event, so extras from one report never carry into the next.
        StatisticsBuilder builder = StatisticsBuilder.create();
        // n counts positions, not sent values: it rises for nulls too, so each value keeps its
        // number. Example: {null, 3} sends only p2 = "3", while {"A", 5} sends p1 = "A" and p2 =
        // "5".
        int n = 1;
        for (Object v : values) {
            // Every value is sent through String.valueOf, so an int becomes its digits, and a Map
            // or Properties becomes its toString text inside a single extra.
            if (v != null) builder.putExtra("p" + n, String.valueOf(v));
            n++;
        }
        // Every record call ends as a click report, including the overloads named event, stock or
        // jump.
        builder.reportClick(context, eventId);
    }

    /**
     * A start adds the name and sends a page view every time, whether or not the name was already
     * in the set; an end only removes the name and sends nothing. Because it is a HashSet, two
     * starts of one page followed by one end leave the name absent.
     */
    static void page(Context context, String pageName, boolean start) {
        if (start) {
            exposureCache.add(pageName);
            StatisticsBuilder.create().reportPV(context, pageName);
        } else {
            exposureCache.remove(pageName);
        }
    }

    /**
     * isHRQ is passed straight to StatisticsBuilder.init.
     */
    public static void init(android.content.Context context, boolean isHRQ) {
        StatisticsBuilder.init(context, isHRQ);
    }

    /**
     * Extras are p1 code, p2 dataFromType, p3 floorId, p4 position and p5 productClassify; every
     * five-value overload below uses this order.
     */
    public static void onDetailEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void onEvent(android.content.Context context, String eventId) {
        // An empty array sends the click with no extras.
        record(context, eventId, new Object[]{});
    }

    /**
     * paramKey and paramValue go out as p1 and p2, not as a key paired with its value.
     */
    public static void onEvent(android.content.Context context, String eventId, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{paramKey, paramValue});
    }

    public static void onEvent(android.content.Context context, String eventId, String code, int position) {
        record(context, eventId, new Object[]{code, position});
    }

    public static void onEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void onEvent(android.content.Context context, String eventId, int position) {
        record(context, eventId, new Object[]{position});
    }

    public static void onPageEnd(android.content.Context context, String pageName) {
        page(context, pageName, false);
    }

    /**
     * The p2 array is ignored; only the page name is used.
     */
    public static void onPageEnd(android.content.Context context, String pageName, String[] p2) {
        page(context, pageName, false);
    }

    public static void onPageStart(android.content.Context context, String pageName) {
        page(context, pageName, true);
    }

    /**
     * The p2 array is ignored here, as in onPageEnd.
     */
    public static void onPageStart(android.content.Context context, String pageName, String[] p2) {
        page(context, pageName, true);
    }

    public static void onStockEvent(android.content.Context context, String eventId, String code, int position) {
        record(context, eventId, new Object[]{code, position});
    }

    /**
     * recordClick, reportClick, trackClick, trackClickEvent, trackEvent and onEvent, each with
     * only an eventId, all send the same bare click.
     */
    public static void recordClick(android.content.Context context, String eventId) {
        record(context, eventId, new Object[]{});
    }

    public static void recordEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void report(android.content.Context context, String eventId, String code, int position) {
        record(context, eventId, new Object[]{code, position});
    }

    public static void report(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void reportClick(android.content.Context context, String eventId) {
        record(context, eventId, new Object[]{});
    }

    /**
     * position goes as p1 and the whole map as p2 in its toString form; a null map sends no p2.
     */
    public static void reportEvent(android.content.Context context, String eventId, int position, java.util.Map<String, ?> params) {
        record(context, eventId, new Object[]{position, params});
    }

    public static void reportEvent(android.content.Context context, String eventId, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{paramKey, paramValue});
    }

    public static void track(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void trackClick(android.content.Context context, String eventId) {
        record(context, eventId, new Object[]{});
    }

    public static void trackClick(android.content.Context context, String eventId, int position) {
        record(context, eventId, new Object[]{position});
    }

    public static void trackClick(android.content.Context context, String eventId, String code, int position, String label) {
        // Extras are code as p1, position as p2 and label as p3.
        record(context, eventId, new Object[]{code, position, label});
    }

    public static void trackClickEvent(android.content.Context context, String eventId) {
        record(context, eventId, new Object[]{});
    }

    public static void trackClickEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void trackEvent(android.content.Context context, String eventId) {
        record(context, eventId, new Object[]{});
    }

    public static void trackEvent(android.content.Context context, String eventId, int position) {
        record(context, eventId, new Object[]{position});
    }

    public static void trackEvent(android.content.Context context, String eventId, String code, int position) {
        record(context, eventId, new Object[]{code, position});
    }

    public static void trackEvent(android.content.Context context, String eventId, String code, int position, String label) {
        record(context, eventId, new Object[]{code, position, label});
    }

    public static void trackEvent(android.content.Context context, String eventId, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{paramKey, paramValue});
    }

    public static void trackEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    /**
     * Seven values: the five detail fields as p1 to p5, then paramKey as p6 and paramValue as p7.
     */
    public static void trackEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }

    /**
     * properties goes as p6, flattened to text by String.valueOf.
     */
    public static void trackEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, java.util.Properties properties) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, properties});
    }

    /** A click on the item at a position of a list (its code and name). */
    public static void trackItemClick(android.content.Context context, String eventId, String code, int position, String name) {
        // Extras are code as p1, position as p2 and name as p3.
        record(context, eventId, new Object[]{code, position, name});
    }

    public static void trackEventParam(android.content.Context context, String eventId, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{paramKey, paramValue});
    }

    public static void trackEventWithDetails(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }

    public static void trackEventWithParam(android.content.Context context, String eventId, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{paramKey, paramValue});
    }

    public static void trackEventWithParam(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }

    public static void trackEventWithParams(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    public static void trackEventWithPosition(android.content.Context context, String eventId, int position, java.util.Map<String, ?> params) {
        record(context, eventId, new Object[]{position, params});
    }

    /**
     * Exposure bypasses record: it sends no extras, leaves the page set unchanged and sends only
     * StatisticsBuilder's exposure report.
     */
    public static void trackExposure(android.content.Context context, String eventId) {
        StatisticsBuilder.create().reportExposure(context, eventId);
    }

    public static void trackItemEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }

    public static void trackJumpEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify});
    }

    /**
     * trackPageEnd works like onPageEnd; trackPageEvent and trackPageStart work like onPageStart.
     */
    public static void trackPageEnd(android.content.Context context, String pageName) {
        page(context, pageName, false);
    }

    public static void trackPageEvent(android.content.Context context, String pageName) {
        page(context, pageName, true);
    }

    /**
     * Only pageName is used; the detail and param arguments are dropped, and a page view is sent
     * as from trackPageStart.
     */
    public static void trackPageEvent(android.content.Context context, String pageName, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        page(context, pageName, true);
    }

    public static void trackPageStart(android.content.Context context, String pageName) {
        page(context, pageName, true);
    }

    public static void trackPositionEvent(android.content.Context context, String eventId, int position) {
        record(context, eventId, new Object[]{position});
    }

    public static void trackStockEvent(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }

    /**
     * Pause and hidden end the page as onPageEnd does: the name leaves the set and no report is
     * sent.
     */
    public static void onPagePause(android.content.Context context, String pageName) {
        page(context, pageName, false);
    }

    /**
     * Resume and visible start the page again, so each resume sends a new page view.
     */
    public static void onPageResume(android.content.Context context, String pageName) {
        page(context, pageName, true);
    }

    public static void onPageVisible(android.content.Context context, String pageName) {
        page(context, pageName, true);
    }

    public static void onPageHidden(android.content.Context context, String pageName) {
        page(context, pageName, false);
    }

    /**
     * Same seven-extra layout as trackEventWithDetails and trackStockEvent.
     */
    public static void trackEventDetail(android.content.Context context, String eventId, String code, String dataFromType, String floorId, int position, String productClassify, String paramKey, String paramValue) {
        record(context, eventId, new Object[]{code, dataFromType, floorId, position, productClassify, paramKey, paramValue});
    }
}
