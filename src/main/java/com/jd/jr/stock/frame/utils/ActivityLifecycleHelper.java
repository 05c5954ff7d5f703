package com.jd.jr.stock.frame.utils;

import android.app.Activity;

/** Applies the display setting (rises red or green) to a screen; again when the setting changes. */
public class ActivityLifecycleHelper {

    public static void register(Activity activity) {
        apply(activity);
    }

    public static void init(Activity activity) {
        apply(activity);
    }

    public static void apply(Activity activity) {
        if (activity != null) ColorUtils2.applyTheme(activity);
    }
}
