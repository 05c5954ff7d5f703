/*
 * Passes broker, account, code, entrust type, market and price to MaxBuyableQueryTask. An answer
 * with data is stored as the fragment's stockDetail before applyStockInfo fills the form from it.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.buysell.task.MaxBuyableQueryTask;

/** The stock's quote with what may be bought or sold: the form shows it. */
class MaxBuyableTask extends MaxBuyableQueryTask {

    final TransBuyFragment fragment;

    MaxBuyableTask(TransBuyFragment fragment, Context context, boolean showProgress, String brokerCode, String account, String code, String entrustType, String market, double price) {
        super(context, showProgress, brokerCode, account, code, entrustType, market, price);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TradeQueryStockBean result) {
        // A null answer or null data leaves the last stockDetail and the form unchanged.
        if (result != null && result.data != null) {
            fragment.stockDetail = result;
            fragment.applyStockInfo();
        }
    }
}
