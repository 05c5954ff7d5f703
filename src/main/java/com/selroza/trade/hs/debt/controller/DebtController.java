/*
 * Needs loadInfo first, because it fills DebtModel's stock code and account, which the bond, lend
 * and order requests read. loadBondInfo, loadLendInfo and loadQuote each cancel their earlier
 * request, start a new one, store answers in the model and pass them to the DebtViewCallback.
 * placeOrder takes price and amount from the callback's operate view and reloads the lendable
 * money on success. release cancels all requests and drops the activity and callback, after which
 * loads, quotes and orders return at once.
 */
package com.selroza.trade.hs.debt.controller;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.task.USStockDetailSummaryRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.debt.bean.TradeBondInfo;
import com.selroza.trade.hs.debt.bean.TradeBondLendInfo;

/**
 * Runs the debt (reverse repo) lend page's requests: the bond, the money that may be lent, the
 * quote and the lend order, keeps their answers in DebtModel and hands them to the page.
 */
public class DebtController {

    /** What the lend page shows of the answers. */
    public interface DebtViewCallback {
        void onQuoteCleared();

        void onLendInfo(TradeBondLendInfo lendInfo);

        void onBondInfo(TradeBondInfo bondInfo);

        void onQuoteSummary(USStockDetailSummaryBean summaryBean, boolean updatePrice);

        View getOperateView();
    }

    /**
     * Not final because release sets it to null; the request methods return when it is null.
     */
    private Activity activity;
    private final HttpCallbacks.Callback loadingCallback;
    private DebtViewCallback viewCallback;
    private final DebtModel model = new DebtModel();
    /** the price field takes the first borrow rate once per stock or broker account */
    private boolean priceTaken;
    /**
     * One handle per kind of request, so a new request of that kind can cancel the one still
     * running.
     */
    private TradeTask<?> bondTask, lendTask, orderTask;
    private USStockDetailSummaryRequest quoteTask;

    public DebtController(Activity activity, HttpCallbacks.Callback loadingCallback, DebtViewCallback viewCallback) {
        this.activity = activity;
        this.loadingCallback = loadingCallback;
        this.viewCallback = viewCallback;
    }

    public DebtModel getModel() {
        return model;
    }

    /** Takes the current broker account; a first load starts the form afresh. */
    public void loadInfo(boolean isFirst, String stockCode) {
        // active and stockCode are set even when no broker account is found; account and name then
        // keep their earlier values.
        model.active = true;
        model.stockCode = stockCode;
        TradeBrokerageData broker = TradeAccountHelper.getCurrentBrokerage(activity);
        if (broker != null) {
            model.account = broker.account;
            model.name = broker.name;
        }
        // Only a first load resets priceTaken and clears the quote, so a reload keeps the price
        // already in the field.
        if (isFirst) {
            priceTaken = false;
            if (viewCallback != null) viewCallback.onQuoteCleared();
        }
    }

    public void loadBondInfo() {
        if (activity == null) return;
        if (bondTask != null) bondTask.cancelTask(true);
        bondTask = new TradeTask<TradeBondInfo>(activity, false, "trade/hs/bondInfo", TradeBondInfo.class) {
            {
                // The initializer runs during construction, so the code sent is model.stockCode as
                // it is when loadBondInfo is called.
                put("code", model.stockCode);
            }

            @Override
            protected void onSuccessResult(TradeBondInfo result) {
                model.bondInfo = result.data;
                if (viewCallback != null) {
                    // Each bond answer is followed by onLendInfo(null), while model.lendInfo keeps
                    // its last value.
                    viewCallback.onBondInfo(result);
                    viewCallback.onLendInfo(null);
                }
            }

            @Override
            protected void onFailureResult(String code, String message) {
                toast(message);
            }
        };
        // The loading callback is set on the bond and lend requests only, not on the quote or
        // order.
        bondTask.setCallback(loadingCallback);
        bondTask.exec();
    }

    public void loadLendInfo() {
        if (activity == null) return;
        if (lendTask != null) lendTask.cancelTask(true);
        lendTask = new TradeTask<TradeBondLendInfo>(activity, false, "trade/hs/bondLendInfo", TradeBondLendInfo.class) {
            {
                put("account", model.account);
            }

            @Override
            protected void onSuccessResult(TradeBondLendInfo result) {
                model.lendInfo = result.data;
                if (viewCallback != null) viewCallback.onLendInfo(result);
            }

            @Override
            protected void onFailureResult(String code, String message) {
                toast(message);
            }
        };
        lendTask.setCallback(loadingCallback);
        lendTask.exec();
    }

    public void loadQuote(String stockCode) {
        if (activity == null || stockCode == null) return;
        // The quote request is not a TradeTask and has its own cancel method, execCancel.
        if (quoteTask != null) quoteTask.execCancel(true);
        quoteTask = new USStockDetailSummaryRequest(activity, false, stockCode) {
            @Override
            protected void onExecSuccess(USStockDetailSummaryBean result) {
                if (viewCallback == null) return;
                // updatePrice is true only for the first quote since the last reset: after
                // loadInfo(true), two quotes pass true and then false.
                viewCallback.onQuoteSummary(result, !priceTaken);
                priceTaken = true;
            }
        };
        quoteTask.exec();
    }

    /** The broker account changed: its money and the taken price no longer hold. */
    public void clearBrokerageState() {
        // reset drops only fractionAmount and lendInfo; bond info, stock code and account stay.
        model.reset();
        priceTaken = false;
        if (viewCallback != null) viewCallback.onQuoteCleared();
    }

    /** Lends the form's amount at the form's rate; the money that may be lent is reloaded after. */
    public void placeOrder(boolean showProgress, String password) {
        if (activity == null || viewCallback == null) return;
        final View form = viewCallback.getOperateView();
        // The callback's view is cast to TradeDebtBuyOperateView, whose getPrice and getAmount
        // fill the order.
        final com.selroza.trade.hs.debt.view.TradeDebtBuyOperateView operate = (com.selroza.trade.hs.debt.view.TradeDebtBuyOperateView) form;
        orderTask = new TradeTask<BaseBean>(activity, showProgress, "trade/hs/bondOrder", BaseBean.class) {
            {
                put("account", model.account);
                put("code", model.stockCode);
                put("price", operate.getPrice());
                put("amount", operate.getAmount());
                put("password", password);
            }

            @Override
            protected void onSuccessResult(BaseBean result) {
                toast(activity.getString(AppResources.TradeStrings.trade_entrust_commited));
                // Lending changes the money available, so it is read again; the bond info is not.
                loadLendInfo();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                toast(message);
            }
        };
        orderTask.exec();
    }

    private void toast(String message) {
        // Null or empty messages, and calls after release, show no toast.
        if (activity != null && message != null && !message.isEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The page is gone: nothing is told to it any more. */
    public void release() {
        for (TradeTask<?> task : new TradeTask<?>[]{bondTask, lendTask, orderTask}) {
            if (task != null) task.cancelTask(true);
        }
        if (quoteTask != null) quoteTask.execCancel(true);
        model.active = false;
        // With the callback and activity cleared, answers still arriving stop there: bond, lend
        // and quote answers check the callback, and new loads return on a null activity.
        viewCallback = null;
        activity = null;
    }
}
