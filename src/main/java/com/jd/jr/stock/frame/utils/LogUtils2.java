package com.jd.jr.stock.frame.utils;

import android.util.Log;

import com.jd.jr.stock.frame.app.AppConfig2;

/** Debug log of the network and page layers; silent unless debug. */
public class LogUtils2 {

    /** Logging is on in debug builds (AppConfig2.isDebug). */
    public static boolean isDebug = AppConfig2.isDebug;
    public static boolean debugEnabled = AppConfig2.isDebug;
    public static boolean enabled = AppConfig2.isDebug;
    public static boolean debug = AppConfig2.isDebug;

    public static void d(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void debug(String p0) {
        if (isDebug) Log.d("stock", String.valueOf(p0));
    }

    public static void debug(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void e(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void error(String p0) {
        if (isDebug) Log.e("stock", String.valueOf(p0));
    }

    public static void error(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void info(String p0, String p1) {
        if (isDebug) Log.i(p0, String.valueOf(p1));
    }

    public static void log(String p0) {
        if (isDebug) Log.d("stock", String.valueOf(p0));
    }

    public static void log(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void log2(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void logError(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void logMessage(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void print(String p0) {
        if (isDebug) Log.d("stock", String.valueOf(p0));
    }

    public static void w(String p0, String p1) {
        if (isDebug) Log.w(p0, String.valueOf(p1));
    }

    public static void init(boolean p0, boolean p1) {
        isDebug = p0;
        debugEnabled = p1;
    }
}
