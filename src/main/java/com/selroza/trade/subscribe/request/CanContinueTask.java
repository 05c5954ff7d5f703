/*
 * Checks with the server whether the new-share purchase may go on. The constructor puts no fields,
 * and the parsed answer reaches the caller only through an overridden onSuccess.
 */
package com.selroza.trade.subscribe.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewIsCanContinueBean;

/**
 * Request CanContinueTask: posts its fields to trade/subscribe/canContinue and parses the answer into BuyNewIsCanContinueBean.
 */
public class CanContinueTask extends TradeTask<BuyNewIsCanContinueBean> {

    public CanContinueTask(Context context) {
        super(context, false, "trade/subscribe/canContinue", BuyNewIsCanContinueBean.class);
    }

    public void onSuccess(BuyNewIsCanContinueBean result) {
    }

    @Override
    protected void onSuccessResult(BuyNewIsCanContinueBean result) {
        onSuccess(result);
    }

    /**
     * Nothing is called on failure, so a caller that needs the code and message must override this
     * method.
     */
    @Override
    protected void onFailureResult(String code, String message) {
    }
}
