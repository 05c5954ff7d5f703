package com.jd.jr.stock.frame.utils;

import android.util.Log;

import com.jd.jr.stock.frame.app.AppConfig2;

/** Debug log; silent unless debug. */
public class LogUtils {

    /** Logging is on in debug builds (AppConfig2.isDebug). */
    public static boolean isDebug = AppConfig2.isDebug;
    public static boolean debugEnabled = AppConfig2.isDebug;

    public static void d(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void debug(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void e(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void error(String p0, String p1) {
        if (isDebug) Log.e(p0, String.valueOf(p1));
    }

    public static void i(String p0, String p1) {
        if (isDebug) Log.i(p0, String.valueOf(p1));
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

    public static void print(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }

    public static void printLog(String p0, String p1) {
        if (isDebug) Log.d(p0, String.valueOf(p1));
    }
}
