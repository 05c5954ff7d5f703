/*
 * Asks whether trading is open for the given companyId and passes the parsed answer to onSuccess.
 */
package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.TradeStatusBean;

/**
 * Request TradeStatusTask: posts its fields to trade/hs/tradeStatus and parses the answer into TradeStatusBean.
 */
public class TradeStatusTask extends TradeTask<TradeStatusBean> {

    public TradeStatusTask(Context context, boolean showProgress, String companyId) {
        super(context, showProgress, "trade/hs/tradeStatus", TradeStatusBean.class);
        put("companyId", companyId);
    }

    public void onSuccess(TradeStatusBean o) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    public void onError(String errorTitle, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(TradeStatusBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // A failure is reported twice: first to onFailure with code and message, then to onError
        // with the message as both title and text. A subclass that overrides both handles each
        // failure twice.
        onFailure(code, message);
        onError(message, message);
    }
}
