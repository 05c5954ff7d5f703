/*
 * Posts a full order to trade/us/submit: dealer, user, side, entrustType, instrument and stock
 * codes, amount, price and coupon id. The parsed USTradeBSSubmitBean goes to onResult; a failure
 * code and message go to onError.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeBSSubmitBean;

/**
 * Request SubmitTask: posts its fields to trade/us/submit and parses the answer into USTradeBSSubmitBean.
 */
public class SubmitTask extends TradeTask<USTradeBSSubmitBean> {

    public SubmitTask(Context context, boolean showProgress, String dealerId, String username, boolean buy, int entrustType, String instrumentId, String stockCode, String amount, String price, String couponId) {
        super(context, showProgress, "trade/us/submit", USTradeBSSubmitBean.class);
        put("dealerId", dealerId);
        put("username", username);
        put("buy", buy);
        // entrustType is the only int field; amount and price travel as the strings the caller
        // passes, unparsed here.
        put("entrustType", entrustType);
        put("instrumentId", instrumentId);
        put("stockCode", stockCode);
        put("amount", amount);
        put("price", price);
        put("couponId", couponId);
    }

    public void onResult(USTradeBSSubmitBean data) {
    }

    /**
     * Empty; override it to handle a rejected order.
     */
    public void onError(String code, String message) {
    }

    @Override
    protected void onSuccessResult(USTradeBSSubmitBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(code, message);
    }
}
