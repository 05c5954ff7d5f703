package com.jd.jr.stock.frame.utils;

import android.app.Activity;

/** Makes the app-wide state a screen needs ready before it is created (app context, colour mode). */
public class ActivityBootstrap {

    public static void init(Activity activity) {
        if (AppContextUtils.getAppContext() == null) {
            AppContextUtils.setAppContext(activity.getApplicationContext());
        }
        ColorUtils2.applyTheme(activity);
    }

    public static void attach(Activity activity) {
        init(activity);
    }
}
