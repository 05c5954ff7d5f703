/*
 * Works like LogUtils but has its own flag, so it can be switched apart from LogUtils. Every
 * method writes to android.util.Log only while this class's isDebug is set, and reads it at each
 * call. Besides debug, error and info it adds the warning level and one-argument forms. The flags
 * start from AppConfig2.isDebug and can be reset through init.
 */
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

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        // One-argument forms log under the fixed tag "stock". String.valueOf makes a null message
        // print as "null" instead of reaching Log as null.
        if (isDebug) Log.d("stock", String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (isDebug) Log.e("stock", String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        if (isDebug) Log.d("stock", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void log2(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        if (isDebug) Log.d("stock", String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    /**
     * p0 becomes isDebug, the flag every method here checks. p1 sets debugEnabled. The fields
     * enabled and debug keep their start value.
     */
    public static void init(boolean p0, boolean p1) {
        isDebug = p0;
        debugEnabled = p1;
    }
}
