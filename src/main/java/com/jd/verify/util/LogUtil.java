package com.jd.verify.util;

import android.util.Log;

/** Log of the captcha SDK. */
public class LogUtil {
    public static void log(String message) {
        Log.d("JDVerify", String.valueOf(message));
    }
}
