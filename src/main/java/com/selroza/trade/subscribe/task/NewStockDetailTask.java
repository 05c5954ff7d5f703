/*
 * Fetches the details of one new share by its code. The progress flag is fixed at false, so the
 * caller does not choose it. The answer comes back to onSuccessResult as a
 * SubscribeNewStockDetailBean.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.SubscribeNewStockDetailBean;

/**
 * Request NewStockDetailTask: posts its fields to trade/subscribe/newStockDetail and parses the answer into SubscribeNewStockDetailBean.
 */
public class NewStockDetailTask extends TradeTask<SubscribeNewStockDetailBean> {

    public NewStockDetailTask(Context context, String code) {
        super(context, false, "trade/subscribe/newStockDetail", SubscribeNewStockDetailBean.class);
        // The code is sent under the key "code", exactly as passed.
        put("code", code);
    }

    @Override
    protected void onSuccessResult(SubscribeNewStockDetailBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
