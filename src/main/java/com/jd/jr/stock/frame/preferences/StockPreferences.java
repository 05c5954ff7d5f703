package com.jd.jr.stock.frame.preferences;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;

/** What the app remembers about the user's visits (kept in the app's preferences). */
public class StockPreferences {

    private static final String SUBSCRIBE_TIP_SHOWN = "strategy_subscribe_tip_shown";

    /** Whether the user has opened the strategy subscriptions once (the red dot is then hidden). */
    public static boolean isSubscribeTipShown(Context context) {
        return PrefsStore.getInstance(context).getBoolean(SUBSCRIBE_TIP_SHOWN, false);
    }

    public static void setSubscribeTipShown(Context context, boolean shown) {
        PrefsStore.getInstance(context).putBoolean2(SUBSCRIBE_TIP_SHOWN, shown);
    }
}
