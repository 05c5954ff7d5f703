/*
 * Fetches the account info, never with a progress indicator and with no fields of its own, and
 * gives the parsed TradeAccountInfoBean to onSuccess; a failure passes only the message to onError
 * and then to onFailure, dropping the code.
 */
package com.selroza.trade.hs.task;

import android.content.Context;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request AccountInfoTask: posts its fields to trade/hs/accountInfo and parses the answer into TradeAccountInfoBean.
 */
public class AccountInfoTask extends TradeTask<TradeAccountInfoBean> {

    public AccountInfoTask(Context context) {
        super(context, false, "trade/hs/accountInfo", TradeAccountInfoBean.class);
    }

    public void onSuccess(TradeAccountInfoBean result) {
    }

    public void onError(String msg) {
    }

    public void onFailure(String errorMessage) {
    }

    @Override
    protected void onSuccessResult(TradeAccountInfoBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(message);
        onFailure(message);
    }
}
