package com.jd.verify.util;

import android.content.Context;

/** Keeps the device fingerprint the captcha page hands back, for its next check. */
public class FingerprintStore {
    private static final String PREFS = "jd_verify";

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("fp", "");
    }

    public static void save(Context context, String fp) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("fp", fp).apply();
    }
}
