package com.selroza.trade.hs.buysell.task;

import android.content.Context;

/** What the account may buy (or sell) of a stock at a price (trade/hs/queryStock: maxBuyNum, shareAvl). */
public class MaxBuyableQueryTask extends StockInfoQueryTask {

    public MaxBuyableQueryTask(Context context, boolean showProgress, String brokerCode, String account, String code, String entrustType, String market, double price) {
        super(context, showProgress, brokerCode, account, code, entrustType);
        put("market", market);
        put("price", price);
    }
}
