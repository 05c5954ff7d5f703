/*
 * Posts dealerId and userName to trade/us/quickUser; the parsed USTradeQuickUserBean goes to
 * onSuccess and, on failure, only the message goes to onFailure.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeQuickUserBean;

/**
 * Request USQuickUserTask: posts its fields to trade/us/uSQuickUser and parses the answer into USTradeQuickUserBean.
 */
public class USQuickUserTask extends TradeTask<USTradeQuickUserBean> {

    public USQuickUserTask(Context context, boolean showProgress, String dealerId, String userName) {
        super(context, showProgress, "trade/us/quickUser", USTradeQuickUserBean.class);
        put("dealerId", dealerId);
        // The key is userName with a capital N, where every other task here that sends a user uses
        // username.
        put("userName", userName);
    }

    public void onSuccess(USTradeQuickUserBean bean) {
    }

    /**
     * Receives the message only; the code is dropped.
     */
    public void onFailure(String response) {
    }

    @Override
    protected void onSuccessResult(USTradeQuickUserBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(message);
    }
}
