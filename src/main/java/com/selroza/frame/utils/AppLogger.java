package com.selroza.frame.utils;

import android.util.Log;

import com.jd.jr.stock.frame.app.AppConfig2;

/** Debug log; silent unless debug. */
public class AppLogger {

    /** Logging is on in debug builds (AppConfig2.isDebug). */
    public static boolean isDebug = AppConfig2.isDebug;

    public static void d(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void debug(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void error(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void info(String p0, String p1) {
        if (isDebug) Log.i(p0, String.valueOf(p1));
    }
}
