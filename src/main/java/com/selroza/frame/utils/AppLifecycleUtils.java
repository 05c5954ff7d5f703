package com.selroza.frame.utils;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.app.AppConfig2;

/** The app coming to the front (its first screen resumes) and going to the background. */
public class AppLifecycleUtils {

    public static void onAppStart(Context context) {
        AppConfig.inForeground = true;
        AppConfig2.backgrounded = false;
    }

    public static void onAppBackground(Context context) {
        AppConfig.inForeground = false;
        AppConfig2.backgrounded = true;
    }

    /** After the app went to the background: a later resume counts as a new start. */
    public static void afterAppBackground(Context context) {
        ActivityUtils.appStarted = false;
    }
}
