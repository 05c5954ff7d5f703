/*
 * Builds a login request from account, trdPwd, depId and rememberAccount. It turns the base task's
 * results into three public hooks, which do nothing unless a subclass overrides them.
 */
package com.selroza.trade.us.login.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.login.bean.USSceurityLoginBean;

/**
 * Request LoginTask: posts its fields to trade/us/login and parses the answer into USSceurityLoginBean.
 */
public class LoginTask extends TradeTask<USSceurityLoginBean> {

    public LoginTask(Context context, boolean showProgress, String account, String trdPwd, String depId, String rememberAccount) {
        super(context, showProgress, "trade/us/login", USSceurityLoginBean.class);
        put("account", account);
        put("trdPwd", trdPwd);
        put("depId", depId);
        put("rememberAccount", rememberAccount);
    }

    public void onSuccess(USSceurityLoginBean result) {
    }

    public void onFailure(String code) {
    }

    public void onError(String title, String msg, String url) {
    }

    @Override
    protected void onSuccessResult(USSceurityLoginBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // On failure, onFailure gets the code first, and then onError gets the message with an
        // empty title and url, so a subclass that overrides both receives both calls.
        onFailure(code);
        onError("", message, "");
    }
}
