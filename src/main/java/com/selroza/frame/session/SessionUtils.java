package com.selroza.frame.session;

import android.content.Context;

/**
 * The US trading session: the key the US login stores (trade's AccountHelper.saveSessionKey, in
 * the "trade_account" preferences), read here by the account pages below trade.
 */
public class SessionUtils {

    static final String PREFS = "trade_account";

    /** "" when no US login has stored a session. */
    public static String getSessionId(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("usSessionKey", "");
    }
}
