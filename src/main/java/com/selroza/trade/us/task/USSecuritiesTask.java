/*
 * Posts one boolean, param2, to trade/us/securities; a parsed USSecuritiesBean is handed to
 * onDataLoaded and then onSuccess, and a failure message to onFailure and then onError, with the
 * code dropped.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USSecuritiesBean;

/**
 * Request USSecuritiesTask: posts its fields to trade/us/uSSecurities and parses the answer into USSecuritiesBean.
 */
public class USSecuritiesTask extends TradeTask<USSecuritiesBean> {

    public USSecuritiesTask(Context context, boolean showProgress, boolean param2) {
        super(context, showProgress, "trade/us/securities", USSecuritiesBean.class);
        put("param2", param2);
    }

    public void onDataLoaded(USSecuritiesBean result) {
    }

    public void onSuccess(USSecuritiesBean usQCsResult) {
    }

    public void onFailure(String errMsg) {
    }

    public void onError(String errorMessage) {
    }

    /**
     * Both success hooks get the same object, in this order; overriding either one is enough.
     */
    @Override
    protected void onSuccessResult(USSecuritiesBean result) {
        onDataLoaded(result);
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(message);
        onError(message);
    }
}
