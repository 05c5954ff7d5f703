package com.selroza.stock.navigation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the hint that points a newly signed-in user at the experts (the login and registration pages'
 * toast) has been shown on this device: it is shown once.
 */
public class ExpertGuideHelper {

    private static final String PREFS = "expert_guide";
    private static final String KEY_SHOWN = "guide_shown";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isGuideShown(Context context) {
        return prefs(context).getBoolean(KEY_SHOWN, false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_SHOWN, shown).apply();
    }
}
