/*
 * Stores per-market quote refresh intervals under separate keys, clamping each value into a fixed
 * range before saving. Getters fall back to the lower bound when nothing is saved. The default and
 * HS getters also fall back to it when context is null.
 */
package com.jd.jr.stock.frame.prefs;

import android.content.Context;

/**
 * 刷新间隔时间偏好
 *
 */

public class RefreshIntervalPrefs {

    public static void saveRefreshInterval(Context context, long interval) {
        // Clamped to 3..600, so 1 is saved as 3 and 900 as 600.
        if (interval < 3) {
            interval = 3;
        } else if (interval > 600) {
            interval = 600;
        }
        PrefsStore.getInstance(context).putLong2("stock_refresh_interval", interval);
    }

    public static long getRefreshInterval(Context context) {

        return context != null ? PrefsStore.getInstance(context).getLong("stock_refresh_interval", 3) : 3;
    }

    public static void saveSewerRefreshTime(Context context, long interval) {
        // This key uses a range of 10..600, so 5 is saved as 10.
        if (interval < 10) {
            interval = 10;
        } else if (interval > 600) {
            interval = 600;
        }
        PrefsStore.getInstance(context).putLong2("stock_sewer_refreshTime_hs", interval);
    }

    /**
     * 沪深的刷新间隔时间
     */
    public static void saveRefreshIntervalHs(Context context, long interval) {
        if (interval < 3) {
            interval = 3;
        } else if (interval > 600) {
            interval = 600;
        }
        PrefsStore.getInstance(context).putLong2("stock_refresh_interval_hs", interval);
    }

    public static long getRefreshIntervalHs(Context context) {

        return context != null ? PrefsStore.getInstance(context).getLong("stock_refresh_interval_hs", 3) : 3;
    }

    /**
     * 美股的刷新间隔时间
     */
    public static void saveRefreshIntervalUs(Context context, long interval) {
        // US intervals are clamped to 60..600, so 30 is saved as 60.
        if (interval < 60) {
            interval = 60;
        } else if (interval > 600) {
            interval = 600;
        }
        PrefsStore.getInstance(context).putLong2("stock_refresh_interval_us", interval);
    }

    public static long getRefreshIntervalUs(Context context) {
        // Unlike the default and HS getters, this one has no null-context check.
        return PrefsStore.getInstance(context).getLong("stock_refresh_interval_us", 60);
    }
}
