/*
 * Posts code, entrustType, price and amount, all as strings, to trade/hs/commission and parses the
 * reply into TradeCommissionBean. The base class's result hooks go to public onSuccess and
 * onFailure, which do nothing here, so a caller overrides them to use the fees or the error.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;

/**
 * The fees of an order before it is placed.
 */
public class CommissionQueryTask extends TradeTask<TradeCommissionBean> {

    public CommissionQueryTask(Context context, boolean showProgress, String code, String entrustType, String price, String amount) {
        super(context, showProgress, "trade/hs/commission", TradeCommissionBean.class);
        put("code", code);
        put("entrustType", entrustType);
        put("price", price);
        put("amount", amount);
    }

    public void onSuccess(TradeCommissionBean result) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(TradeCommissionBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
