package com.selroza.frame.utils;

import android.content.Context;

/** The use session: from the app coming to the front until it goes to the background. */
public class AppSessionUtils {

    private static long sessionStart;

    public static void onAppStart(Context context) {
        sessionStart = System.currentTimeMillis();
    }

    /** Reports the session's length in seconds. */
    public static void onAppBackground(Context context) {
        if (sessionStart == 0) return;
        long seconds = (System.currentTimeMillis() - sessionStart) / 1000;
        sessionStart = 0;
        StatisticsUtils.trackEvent(context, "app_session", "duration", String.valueOf(seconds));
    }
}
