/*
 * Wraps android.util.Log so that messages are written only while the static isDebug flag is set,
 * starting from AppConfig2.isDebug. Each method reads the flag at call time, so changing it
 * affects later calls. The many method names are aliases over the debug, error and info levels.
 */
package com.jd.jr.stock.frame.utils;

import android.util.Log;

import com.jd.jr.stock.frame.app.AppConfig2;

/** Debug log; silent unless debug. */
public class LogUtils {

    /** Logging is on in debug builds (AppConfig2.isDebug). */
    public static boolean isDebug = AppConfig2.isDebug;
    public static boolean debugEnabled = AppConfig2.isDebug;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        // The one-argument form logs under the fixed tag "stock".
        if (isDebug) Log.d("stock", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void printLog(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }
}
