/*
 * Posts broker, currency, trade account, sub trade account and pwd, and reports through onSuccess
 * with the parsed BaseBean or through onFailure with both the code and the message.
 */
package com.selroza.trade.hs.multiaccount.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request CashConcernTask: posts its fields to trade/hs/cashConcern and parses the answer into BaseBean.
 */
public class CashConcernTask extends TradeTask<BaseBean> {

    public CashConcernTask(Context context, boolean showProgress, String broker, String currency, String tradeAccount, String subTradeAccount, String pwd) {
        super(context, showProgress, "trade/hs/cashConcern", BaseBean.class);
        put("broker", broker);
        put("currency", currency);
        put("tradeAccount", tradeAccount);
        put("subTradeAccount", subTradeAccount);
        // pwd goes exactly as passed in.
        put("pwd", pwd);
    }

    public void onSuccess(BaseBean message) {
    }

    /**
     * Gets the code as well as the message, so callers can tell failures apart.
     */
    public void onFailure(String resultCode, String msg) {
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
