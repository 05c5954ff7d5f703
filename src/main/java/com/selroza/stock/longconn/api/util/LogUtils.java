package com.selroza.stock.longconn.api.util;

/**
 * The long connection's log under the name the chart pages use; LongConnClient.init sets isDebug
 * with LongConnLog's switch.
 */
public class LogUtils {

    public static boolean isDebug = false;

    public static void debug(String msg) {
        if (isDebug) {
            LongConnLog.debug(msg);
        }
    }
}
