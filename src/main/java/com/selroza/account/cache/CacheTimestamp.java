/*
 * A process-wide singleton that writes the time of the last dictionary save into a private
 * preferences file.
 */
package com.selroza.account.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the account-opening dictionaries were last stored (see DicsCache), kept in the app's preferences.
 */
public class CacheTimestamp {

    private static CacheTimestamp instance;
    private final SharedPreferences prefs;

    private CacheTimestamp(Context context) {
        // The application context lets this long-lived instance hold its preferences without
        // keeping the calling activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("account_dics_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheTimestamp getInstance(Context context) {
        if (instance == null) {
            instance = new CacheTimestamp(context);
        }
        return instance;
    }

    public void setTime(long time) {
        // apply() returns at once and writes the value in the background, replacing any earlier
        // time.
        prefs.edit().putLong("dics_time", time).apply();
    }
}
