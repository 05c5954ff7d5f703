/*
 * Sends encryUsername, encryPwd, dealerId and param5 to trade/us/securityLogin and parses the
 * answer into USSceurityLoginBean. Success and failure reach the public hooks onSuccess and
 * onFailure, which are empty until a subclass overrides them.
 */
package com.selroza.trade.us.login.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.login.bean.USSceurityLoginBean;

/**
 * Request USSecurityLoginTask: posts its fields to trade/us/uSSecurityLogin and parses the answer into USSceurityLoginBean.
 */
public class USSecurityLoginTask extends TradeTask<USSceurityLoginBean> {

    public USSecurityLoginTask(Context context, boolean showProgress, String encryUsername, String encryPwd, String dealerId, String param5) {
        super(context, showProgress, "trade/us/securityLogin", USSceurityLoginBean.class);
        put("encryUsername", encryUsername);
        put("encryPwd", encryPwd);
        put("dealerId", dealerId);
        put("param5", param5);
    }

    public void onSuccess(USSceurityLoginBean bean) {
    }

    public void onFailure(String response) {
    }

    @Override
    protected void onSuccessResult(USSceurityLoginBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // Only the message reaches onFailure; the failure code is not passed on.
        onFailure(message);
    }
}
