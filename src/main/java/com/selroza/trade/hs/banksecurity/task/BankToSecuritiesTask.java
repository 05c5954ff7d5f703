/*
 * Builds the request by putting each constructor argument under its own key, so every field is set
 * before exec. Answers are routed to the public onSuccess and onFailure hooks, which are empty
 * here; a caller overrides them to react.
 */
package com.selroza.trade.hs.banksecurity.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.banksecurity.bean.BankToSecuritiesBean;

/**
 * Request BankToSecuritiesTask: posts its fields to trade/hs/bankToSecurities and parses the answer into BankToSecuritiesBean.
 */
public class BankToSecuritiesTask extends TradeTask<BankToSecuritiesBean> {

    public BankToSecuritiesTask(Context context, boolean showProgress, String capitalAcc, String encryptedTradePwd, String fundPwd, String bankAcount, String amount, String bankNo, String bankPwd, String accPwd) {
        super(context, showProgress, "trade/hs/bankToSecurities", BankToSecuritiesBean.class);
        put("capitalAcc", capitalAcc);
        put("encryptedTradePwd", encryptedTradePwd);
        put("fundPwd", fundPwd);
        put("bankAcount", bankAcount);
        put("amount", amount);
        put("bankNo", bankNo);
        put("bankPwd", bankPwd);
        put("accPwd", accPwd);
    }

    /**
     * Both hooks are empty, so a plain instance sends the request and ignores both outcomes.
     */
    public void onSuccess(BankToSecuritiesBean data) {
    }

    public void onFailure(String errorNo, String errorInfo) {
    }

    @Override
    protected void onSuccessResult(BankToSecuritiesBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
