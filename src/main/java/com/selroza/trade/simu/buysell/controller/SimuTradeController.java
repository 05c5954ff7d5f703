/*
 * Sends the simulated form's three requests, for stock data, holdings and the order. Each is a
 * SimuTask whose chained with calls fill the parameters before exec. Every request carries the
 * portfolio id saved under account type "4", and the other two also take the stock code and side
 * from the shared TradeAccount. Results go to dataListener, refreshCallback or a toast, and a
 * placed order also refreshes the form's data.
 */
package com.selroza.trade.simu.buysell.controller;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.trade.simu.bean.TradeSimuHoldListBean;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.frame.presenter.TradeController;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.simu.buysell.model.TradeAccount;

/**
 * The requests of the simulated buy and sell form: the stock's order data, the holdings and the
 * order, on the user's simulated account (its id is kept as account type "4").
 */
public class SimuTradeController extends TradeController {

    /** A request of the simulated account with the form's fields. */
    abstract static class SimuTask<T> extends TradeTask<T> {
        SimuTask(Context context, boolean showProgress, String path, Class<T> type) {
            super(context, showProgress, path, type);
        }

        /**
         * Returns the task itself so parameters can be chained before exec.
         */
        SimuTask<T> with(String key, Object value) {
            put(key, value);
            return this;
        }

        /**
         * Failures do nothing unless a request overrides this, as the holdings and order requests
         * do.
         */
        @Override
        protected void onFailureResult(String code, String message) {
        }
    }

    private String portfolioId() {
        return TradeConfig.getAccountId(activity, "4");
    }

    @Override
    public void queryStockInfo() {
        final TradeAccount account = getAccount();
        // No request is sent without an activity or a chosen stock code.
        if (activity == null || account.code == null || account.code.isEmpty()) return;
        new SimuTask<TradeQueryStockBean>(activity, false, "simu/queryStock", TradeQueryStockBean.class) {
            @Override
            protected void onSuccessResult(TradeQueryStockBean result) {
                account.queryStockBean = result;
                if (dataListener != null) dataListener.updateQueryStock(result);
                // The result is stored in the account before the listener and the five-level
                // handling run, so both can read it from there.
                handFiveLevels(result);
            }
        }.with("portfolioId", portfolioId()).with("code", account.code).with("entrustType", account.operateType).exec();
    }

    @Override
    public void requestHoldList(boolean showProgress) {
        if (activity == null) return;
        new SimuTask<TradeSimuHoldListBean>(activity, showProgress, "simu/holdList", TradeSimuHoldListBean.class) {
            @Override
            protected void onSuccessResult(TradeSimuHoldListBean result) {
                // onRequestFinished follows on success and failure alike, so the page hears the
                // end of every request, even one without data.
                if (dataListener != null && result.data != null) dataListener.updateList(result.data.stockHoldLists);
                if (dataListener != null) dataListener.onRequestFinished();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                if (dataListener != null) dataListener.onRequestFinished();
            }
        }.with("portfolioId", portfolioId()).exec();
    }

    /** Places the order the form checked (price and amount kept in the account). */
    @Override
    public void placeOrder(String password) {
        TradeAccount account = getAccount();
        // No order is sent without an activity or a chosen stock code.
        if (activity == null || account.code == null || account.code.isEmpty()) return;
        // The amount sent is the typed amount times the lot size: 3 typed on an expert portfolio
        // (type "8") sends 300, and elsewhere it sends 3.
        new SimuTask<BaseBean>(activity, true, "simu/entrust", BaseBean.class) {
            @Override
            protected void onSuccessResult(BaseBean result) {
                if (activity != null) toast(activity.getString(AppResources.TradeStrings.trade_entrust_commited));
                // After a placed order, the form's data is refreshed first and then the caller is
                // told.
                refreshData();
                if (refreshCallback != null) refreshCallback.onRefresh();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                toast(message);
            }
        }.with("portfolioId", portfolioId()).with("code", account.code).with("price", account.price)
                .with("amount", account.amount * account.getLotSize()).with("entrustType", account.operateType).exec();
    }
}
