package com.selroza.frame.utils;

import android.app.Activity;

import com.jd.jr.stock.frame.utils.ActivityBootstrap;

/** Sets up what a selroza screen needs before its content (app context, colour mode). */
public class ActivityConfigUtils {

    public static void configure(Activity activity) {
        ActivityBootstrap.init(activity);
    }
}
