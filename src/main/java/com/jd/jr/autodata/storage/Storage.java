package com.jd.jr.autodata.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store of the analytics (SharedPreferences); it survives restarts, so records
 * buffered before a crash are still sent.
 */
public class Storage {

    private final SharedPreferences prefs;

    private Storage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Storage newStorage(Context context, String name) {
        return new Storage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Adds text at the end of the text stored under key.
     */
    public void append(String key, String text) {
        prefs.edit().putString(key, prefs.getString(key, "") + text).commit();
    }

    /**
     * Removes everything stored.
     */
    public void clean() {
        prefs.edit().clear().commit();
    }
}
