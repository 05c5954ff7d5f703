/*
 * Logging entry points with empty bodies, so every message is discarded.
 */
package com.selroza.httpdns;

public class Logger {

    public static void logDebug(String tag, String msgs) {
    }

    public static void logInfo(String tag, String msgs) {
    }

    public static void logWarn(String tag, String msgs) {
    }
}
