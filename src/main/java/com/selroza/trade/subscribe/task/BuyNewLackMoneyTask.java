/*
 * Asks the server about the money an account lacks to buy one new share. The three arguments are
 * sent as given, and the outcome goes to onSuccess or onFailed for the caller to override.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewLackMoneyBean;

/**
 * Request BuyNewLackMoneyTask: posts its fields to trade/subscribe/buyNewLackMoney and parses the answer into BuyNewLackMoneyBean.
 */
public class BuyNewLackMoneyTask extends TradeTask<BuyNewLackMoneyBean> {

    public BuyNewLackMoneyTask(Context context, String brokerageCode, String encryptedAccount, String secuCode) {
        super(context, false, "trade/subscribe/buyNewLackMoney", BuyNewLackMoneyBean.class);
        put("brokerageCode", brokerageCode);
        put("encryptedAccount", encryptedAccount);
        put("secuCode", secuCode);
    }

    public void onSuccess(BuyNewLackMoneyBean returnBean) {
    }

    public void onFailed(String errorCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(BuyNewLackMoneyBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // The server's code and message pass through unchanged, so onFailed sees exactly what the
        // request failed with.
        onFailed(code, message);
    }
}
