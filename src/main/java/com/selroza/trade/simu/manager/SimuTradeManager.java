package com.selroza.trade.simu.manager;

import android.content.Context;

/**
 * Makes sure the user has a simulated-trading account before a simulated trade is opened from a
 * stock page: reads it (opening it on first use) and keeps its status and id.
 */
public class SimuTradeManager {

    private final SimuDataManager dataManager = new SimuDataManager();

    public void requestAccount(Context context) {
        dataManager.queryAccount(context, null);
    }
}
