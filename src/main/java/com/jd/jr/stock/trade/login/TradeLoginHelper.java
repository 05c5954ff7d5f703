package com.jd.jr.stock.trade.login;

import android.content.Context;

import com.jd.jr.stock.trade.BrokerageLoader;

/**
 * After the app login: fetches the signed-in user's brokers again, so the trade pages know which
 * broker accounts are bound.
 */
public class TradeLoginHelper {

    public static void login(Context context, BrokerageLoader.BrokerCheckCallback callback) {
        new BrokerageLoader().loadBrokerage(context, true, false, callback);
    }
}
