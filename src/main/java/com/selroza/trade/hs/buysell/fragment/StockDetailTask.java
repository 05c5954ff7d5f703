/*
 * Asks queryStock as a buy ("0B") with the current broker code and encrypted account, keeps a
 * non-null answer as the fragment's stockDetail, then has the fragment apply it to the form.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.frame.utils.DesUtils;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.buysell.task.StockQuoteTask;

/** The stock's quote and day's limits only. */
class StockDetailTask extends StockQuoteTask {

    private final TransBuyFragment fragment;

    StockDetailTask(TransBuyFragment fragment, Context context, boolean showProgress, String code) {
        super(context, showProgress, TradeAccountHelper.getBrokerCode(context), DesUtils.encrypt(TradeAccountHelper.getAccount(context)), code);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TradeQueryStockBean result) {
        // A null answer or null data is dropped, so the last stockDetail stays.
        if (result != null && result.data != null) {
            fragment.stockDetail = result;
            fragment.applyQuoteInfo();
        }
    }
}
