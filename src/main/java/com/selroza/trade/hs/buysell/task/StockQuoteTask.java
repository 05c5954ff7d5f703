package com.selroza.trade.hs.buysell.task;

import android.content.Context;

/** The quote and the day's limits of a stock (trade/hs/queryStock) for the order form. */
public class StockQuoteTask extends StockInfoQueryTask {

    public StockQuoteTask(Context context, boolean showProgress, String brokerCode, String account, String code) {
        super(context, showProgress, brokerCode, account, code, "0B");
    }
}
