/*
 * Routes messages to android.util.Log or System.out behind one process-wide switch that is off by
 * default, so nothing is printed until setLogEnable(true) is called.
 */
package com.jd.jr.stock.common.utils;

import android.util.Log;

/**
 * description: 打印日志方法
 **/
public class LogUtils {

    /**
     * Shared by every method below, so a single call changes logging for the whole process.
     */
    private static boolean enableDefaultLog = false;

    public static void setLogEnable(boolean markEnableDefaultLog) {
        enableDefaultLog = markEnableDefaultLog;
    }

    public static void log(String msg) {
        // A null message is printed as an empty line instead of being passed through.
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            System.out.println(msg);
    }

    public static void e(String tag, String msg) {
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (msg == null)
            msg = "";
        if (enableDefaultLog)
            Log.i(tag, msg);
    }

}
