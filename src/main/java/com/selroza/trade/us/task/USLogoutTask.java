/*
 * Posts token, dealId and username to trade/us/logout with showProgress false; the reply is read
 * only as a BaseBean and goes to onSuccess, a failure code and message to onFailure.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request USLogoutTask: posts its fields to trade/us/logout and parses the answer into BaseBean.
 */
public class USLogoutTask extends TradeTask<BaseBean> {

    public USLogoutTask(Context context, String token, String dealId, String username) {
        super(context, false, "trade/us/logout", BaseBean.class);
        put("token", token);
        // The key is dealId, not the dealerId most tasks here send.
        put("dealId", dealId);
        put("username", username);
    }

    public void onSuccess(BaseBean baseBean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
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
