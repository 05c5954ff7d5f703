/*
 * Sends brokerCode, account, entrustType, code, price, amount and password, all as strings, to
 * trade/hs/submitOrder and parses the reply into a plain BaseBean. Both outcomes are routed to
 * public onSuccess and onFailure, empty here, so what happens after a submission comes from a
 * subclass.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Places a limit order (entrustType "0B" buy, "0S" sell) on the trade account.
 */
public class OrderSubmitTask extends TradeTask<BaseBean> {

    /**
     * Values are put as given, so any formatting of price or amount is up to the caller.
     */
    public OrderSubmitTask(Context context, boolean showProgress, String brokerCode, String account, String entrustType, String code, String price, String amount, String password) {
        super(context, showProgress, "trade/hs/submitOrder", BaseBean.class);
        put("brokerCode", brokerCode);
        put("account", account);
        put("entrustType", entrustType);
        put("code", code);
        put("price", price);
        put("amount", amount);
        put("password", password);
    }

    public void onSuccess(BaseBean result) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
