/*
 * Sends no extra fields and shows no progress indicator, since false is passed to the base.
 * Callers subclass the task and override onSuccess and onFailure to receive the outcome.
 */
package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.CheckWhiteListBean;

/**
 * Request CheckWhiteListTask: posts its fields to trade/hs/checkWhiteList and parses the answer into CheckWhiteListBean.
 */
public class CheckWhiteListTask extends TradeTask<CheckWhiteListBean> {

    public CheckWhiteListTask(Context context) {
        super(context, false, "trade/hs/checkWhiteList", CheckWhiteListBean.class);
    }

    public void onSuccess(CheckWhiteListBean bean) {
    }

    public void onFailure(String response) {
    }

    @Override
    protected void onSuccessResult(CheckWhiteListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // Only the message reaches onFailure; the code given by the base class is not passed on.
        onFailure(message);
    }
}
