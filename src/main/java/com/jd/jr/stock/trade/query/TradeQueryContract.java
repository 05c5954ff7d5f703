/*
 * Declares a trade-query component for the simulated buy/sell flow. Callers set account, code and
 * market, start work through init or queryStocks with a QueryCallback, and get results through
 * that callback. The component also exposes its SimuBuySellPresenter and TradeAccount, and release
 * ends its use.
 */
package com.jd.jr.stock.trade.query;

import android.content.Context;

import com.selroza.core.bean.StockBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.jd.jr.stock.trade.simu.buysell.presenter.SimuBuySellPresenter;

import com.selroza.trade.simu.buysell.model.TradeAccount;

import java.util.List;

public interface TradeQueryContract {

    /**
     * onStockInfo and onFiveData both receive a TradeQueryStockBean, while onStockList receives
     * StockBean search results.
     */
    interface QueryCallback {
        void onReset();
        void onStockList(List<StockBean> result);
        void onStockInfo(TradeQueryStockBean result);
        void onFiveData(TradeQueryStockBean result);
    }

    void setAccount(String account);

    void setCode(String code);

    void setMarket(String market);

    void setLoading(boolean isRefresh);

    void refresh();

    SimuBuySellPresenter getPresenter();

    void queryStocks(Context context, QueryCallback callback);

    void init(Context context, QueryCallback callback);

    TradeAccount getTradeBean();

    /**
     * showLoading lets a caller refresh stock data without a loading indicator.
     */
    void queryStock(boolean showLoading);

    void searchStockList(String code);

    void confirmStock(String keyword);

    void submitEntrust(String password);

    void release();
}
