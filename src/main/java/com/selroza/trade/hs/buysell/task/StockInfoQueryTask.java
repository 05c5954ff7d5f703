/*
 * Posts brokerCode, account, code and entrustType to trade/hs/queryStock, parses the reply into
 * TradeQueryStockBean and hands both outcomes to empty public onSuccess and onFailure. Subclasses
 * reuse it by fixing entrustType, as StockQuoteTask does with "0B", or by adding market and price,
 * as MaxBuyableQueryTask does.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;

/**
 * The order form's data for a stock: quote, price limits, money available, most to buy and shares to sell.
 */
public class StockInfoQueryTask extends TradeTask<TradeQueryStockBean> {

    public StockInfoQueryTask(Context context, boolean showProgress, String brokerCode, String account, String code, String entrustType) {
        super(context, showProgress, "trade/hs/queryStock", TradeQueryStockBean.class);
        put("brokerCode", brokerCode);
        put("account", account);
        put("code", code);
        put("entrustType", entrustType);
    }

    public void onSuccess(TradeQueryStockBean result) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(TradeQueryStockBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
