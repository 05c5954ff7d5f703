package com.brirovo.sdk;

import android.util.Log;

/** Log of the certificate plugin. */
public class LogUtils {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
