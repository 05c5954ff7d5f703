/*
 * Logs into a broker trade account with the plain and encrypted account, the encrypted password
 * and a server address. On success it stores the answer's token and sessionKey with the account
 * and password, then calls onLoginSuccess and onSuccess; on failure it calls four hooks in a fixed
 * order, each empty for a subclass to override whichever it uses.
 */
package com.selroza.trade.hs.login.task;

import android.content.Context;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;

/**
 * Request SecurityLoginTask: posts its fields to trade/hs/securityLogin and parses the answer into SecurityLoginBean.
 */
public class SecurityLoginTask extends TradeTask<SecurityLoginBean> {

    /**
     * Kept only so the success path can store them along with the session.
     */
    private final String account;
    private final String encryptedPassword;

    public SecurityLoginTask(Context context, boolean showProgress, String brokerageCode, String plainAccount, String encryptedAccount, String encryptedPassword, String tempBrokerageServerUrl) {
        super(context, showProgress, "trade/hs/securityLogin", SecurityLoginBean.class);
        put("brokerCode", brokerageCode);
        put("account", plainAccount);
        put("encryptedAccount", encryptedAccount);
        put("password", encryptedPassword);
        this.account = plainAccount;
        this.encryptedPassword = encryptedPassword;
        put("serverUrl", tempBrokerageServerUrl);
    }

    public void onLoginSuccess(SecurityLoginBean loginBean) {
    }

    public void onLoginFailed(String errMsg) {
    }

    public void onSuccess(SecurityLoginBean bean) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    public void onLoginFault(String errorMsg) {
    }

    public void onFail(String description) {
    }

    @Override
    protected void onSuccessResult(SecurityLoginBean result) {
        // The session is kept before the page hears of the login, so the trade requests it
        // starts next already send it.
        Context context = weakTaskContext.get();
        // The save is skipped when the context is gone or the answer has no data, yet both success
        // hooks below still run.
        if (context != null && result.data != null) {
            TradeAccountHelper.saveSession(context, account, encryptedPassword, result.data.token, result.data.sessionKey);
        }
        onLoginSuccess(result);
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // Only onFailure gets the error code; the other three hooks get just the message.
        onLoginFailed(message);
        onFailure(code, message);
        onLoginFault(message);
        onFail(message);
    }
}
