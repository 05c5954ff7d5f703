package com.selroza.trade.expert;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The expert (master trader) state kept on the device: whether its guide is still to be shown,
 * the expert's info, and the order of the expert plan the simulated trade belongs to.
 */
public class ExpertUtils {

    private static final String PREFS = "trade_expert";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isShowGuide(Context context) {
        return prefs(context).getBoolean("showGuide", true);
    }

    public static void setShowGuide(Context context, boolean show) {
        prefs(context).edit().putBoolean("showGuide", show).apply();
    }

    public static String getExpertInfo(Context context) {
        return prefs(context).getString("expertInfo", "");
    }

    public static String getOrderId(Context context) {
        return prefs(context).getString("orderId", "");
    }
}
