/*
 * Builds the simulated trade requests as SimuTask instances and sends every answer to one
 * Listener: a stock's order data, a stock search, or an order. The stock query and the search are
 * each held in a field, and a new one cancels the one before; release cancels both. An order is
 * sent without being held, so release leaves it alone.
 */
package com.jd.jr.stock.trade.simu.buysell.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.buysell.task.StockSearchTask;

/**
 * The requests of the simulated buy and sell page: a stock's order data in the portfolio, the
 * stock search and placing an order. Each answer goes to the Listener.
 */
public class SimuBuySellPresenter {

    public interface Listener {
        void onStocks(StockSearchTask.Result result);

        void onStock(TradeQueryStockBean result);

        void onEntrusted();

        void onError(String message);
    }

    /** A request of the simulated account: its path, the portfolio and the form fields. */
    static class SimuTask<T> extends TradeTask<T> {
        private final Listener listener;

        SimuTask(Context context, boolean showProgress, String path, Class<T> type, Listener listener) {
            super(context, showProgress, path, type);
            this.listener = listener;
        }

        /**
         * Returns the task itself so parameters can be chained.
         */
        SimuTask<T> with(String key, Object value) {
            put(key, value);
            return this;
        }

        @Override
        protected void onSuccessResult(T result) {
            // The answer's class picks the listener method: TradeQueryStockBean goes to onStock, a
            // search Result goes to onStocks, and anything else, such as the BaseBean of an order,
            // counts as an order placed.
            if (result instanceof TradeQueryStockBean) listener.onStock((TradeQueryStockBean) result);
            else if (result instanceof StockSearchTask.Result) listener.onStocks((StockSearchTask.Result) result);
            else listener.onEntrusted();
        }

        @Override
        protected void onFailureResult(String code, String message) {
            // Only the message reaches the listener; the code is dropped.
            listener.onError(message);
        }
    }

    private final Context context;
    private final Listener listener;
    private TradeTask<?> stockTask;
    private TradeTask<?> searchTask;

    public SimuBuySellPresenter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void queryStock(boolean showLoading, String portfolioId, String code, boolean buy) {
        if (stockTask != null) stockTask.cancelTask(true);
        // The side is sent as entrustType, with buy mapped to "0B" and sell to "0S".
        stockTask = new SimuTask<>(context, showLoading, "simu/queryStock", TradeQueryStockBean.class, listener)
                .with("portfolioId", portfolioId).with("code", code).with("entrustType", buy ? "0B" : "0S");
        stockTask.exec();
    }

    public void search(String key) {
        if (searchTask != null) searchTask.cancelTask(true);
        // The search shows no progress, unlike the query with showLoading set and the order.
        searchTask = new SimuTask<>(context, false, "trade/hs/stockSearch", StockSearchTask.Result.class, listener).with("key", key);
        searchTask.exec();
    }

    public void entrust(String portfolioId, String code, double price, int amount, boolean buy) {
        // Shows progress, and sends the price and amount as the raw double and int.
        new SimuTask<>(context, true, "simu/entrust", BaseBean.class, listener).with("portfolioId", portfolioId)
                .with("code", code).with("price", price).with("amount", amount).with("entrustType", buy ? "0B" : "0S").exec();
    }

    public void release() {
        if (stockTask != null) stockTask.cancelTask(true);
        if (searchTask != null) searchTask.cancelTask(true);
    }
}
