package com.selroza.trade;

import android.content.Context;

/**
 * The user's simulated-trading account as the stock pages ask for it.
 */
public class TradeAccountUtils {

    /** The id of the simulated A-share account (type "4"), empty before it was opened. */
    public static String getAccountId(Context context) {
        return TradeConfig.getAccountId(context, "4");
    }
}
