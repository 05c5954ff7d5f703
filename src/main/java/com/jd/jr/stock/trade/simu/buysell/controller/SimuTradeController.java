/*
 * Holds the order being entered in one TradeAccount and drives SimuBuySellPresenter. The page's
 * calls set the portfolio, code and market, then ask for the stock's order data, a search or an
 * order. The presenter's answers come back through the Listener methods, which update the
 * TradeAccount and pass the result to the page's QueryCallback. init must run before any request,
 * since every request goes through the presenter it creates. release cancels the presenter's held
 * requests and drops the callback.
 */
package com.jd.jr.stock.trade.simu.buysell.controller;

import android.content.Context;
import android.widget.Toast;

import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.trade.query.TradeQueryContract;
import com.jd.jr.stock.trade.simu.buysell.presenter.SimuBuySellPresenter;
import com.selroza.core.bean.StockBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.buysell.task.StockSearchTask;
import com.selroza.trade.simu.buysell.model.TradeAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The simulated buy and sell page's side of TradeQueryContract: keeps the order being entered
 * (portfolio, stock, side, price and amount), asks the simulated account about the stock, finds
 * stocks by code, places the order and reports each answer to the page's QueryCallback.
 */
public class SimuTradeController implements TradeQueryContract, SimuBuySellPresenter.Listener {

    private final TradeAccount tradeBean = new TradeAccount();
    private Context context;
    private QueryCallback callback;
    private SimuBuySellPresenter presenter;
    /** The keyword of confirmStock: its first result becomes the order's stock. */
    private String confirming;

    @Override
    public void init(Context context, QueryCallback callback) {
        this.context = context;
        this.callback = callback;
        this.presenter = new SimuBuySellPresenter(context, this);
    }

    @Override
    public void queryStocks(Context context, QueryCallback callback) {
        // queryStocks is init followed by a query with loading shown.
        init(context, callback);
        queryStock(true);
    }

    @Override
    public TradeAccount getTradeBean() {
        return tradeBean;
    }

    @Override
    public SimuBuySellPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setAccount(String account) {
        tradeBean.portfolioId = account;
    }

    @Override
    public void setCode(String code) {
        tradeBean.stockCode = code;
    }

    @Override
    public void setMarket(String market) {
        tradeBean.market = market;
    }

    @Override
    public void setLoading(boolean isRefresh) {
        queryStock(isRefresh);
    }

    @Override
    public void refresh() {
        queryStock(false);
    }

    @Override
    public void queryStock(boolean showLoading) {
        // Nothing is sent before init or while no stock code is set. The order's side goes along
        // with the code.
        if (presenter == null || tradeBean.stockCode == null || tradeBean.stockCode.isEmpty()) return;
        presenter.queryStock(showLoading, tradeBean.portfolioId, tradeBean.stockCode, tradeBean.isBuy());
    }

    @Override
    public void searchStockList(String code) {
        // Clearing confirming makes the next search answer fill the page's list instead of picking
        // a stock.
        confirming = null;
        if (presenter != null) presenter.search(code);
    }

    @Override
    public void confirmStock(String keyword) {
        confirming = keyword;
        if (presenter != null) presenter.search(keyword);
    }

    /** Places the order the page checked (entrustPrice, entrustAmount) on the portfolio. */
    @Override
    public void submitEntrust(String password) {
        if (presenter == null) return;
        presenter.entrust(tradeBean.portfolioId, tradeBean.stockCode, tradeBean.entrustPrice, tradeBean.entrustAmount, tradeBean.isBuy());
    }

    @Override
    public void release() {
        if (presenter != null) presenter.release();
        callback = null;
    }

    @Override
    public void onStocks(StockSearchTask.Result result) {
        // A missing result list is treated as empty, so the page is told about an empty list
        // rather than left without an answer.
        List<StockBean> list = result.data == null ? new ArrayList<StockBean>() : result.data;
        // When confirmStock asked, the answer is used here and never shown as a list. With no
        // results, the order is left as it was.
        if (confirming != null) {
            confirming = null;
            if (!list.isEmpty()) {
                StockBean stock = list.get(0);
                // reset wipes the order, so the side and portfolio are saved first and put back.
                // The first result then becomes the stock, and its viewCode is the code sent in
                // the next query.
                boolean buy = tradeBean.isBuy();
                String portfolioId = tradeBean.portfolioId;
                tradeBean.reset();
                tradeBean.setBuy(buy);
                tradeBean.portfolioId = portfolioId;
                tradeBean.stockCode = stock.viewCode;
                tradeBean.stockName = stock.name;
                tradeBean.market = stock.market;
                // The page clears its form before the query with loading refills it.
                if (callback != null) callback.onReset();
                queryStock(true);
            }
        } else if (callback != null) {
            callback.onStockList(list);
        }
    }

    @Override
    public void onStock(TradeQueryStockBean result) {
        tradeBean.queryStockBean = result;
        // The name from the answer replaces the current name only when the answer has one.
        if (result.data != null && result.data.secuName != null) tradeBean.stockName = result.data.secuName;
        if (callback != null) {
            callback.onStockInfo(result);
            callback.onFiveData(result);
        }
    }

    @Override
    public void onEntrusted() {
        if (context != null) Toast.makeText(context, "委托已提交", Toast.LENGTH_SHORT).show();
        // Reloads the stock's order data without showing loading, after the order is placed.
        queryStock(false);
        // the holdings and orders below (and the account page) reload, as after a cancel
        EventBusUtils.post(new PortfolioTradeEvent());
    }

    @Override
    public void onError(String message) {
        // Shows the server's message when there is one. An empty or missing message is dropped
        // without a toast.
        if (context != null && message != null && !message.isEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
