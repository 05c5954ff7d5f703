/*
 * Asks for the dates on which a statement kind, chosen by typeNum, exists for one user at one
 * broker, with showProgress fixed to false. Each row of the answer pairs a date with a fileKey.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USStatementDateBean;

/**
 * Request StatementDateRequest: posts its fields to trade/us/statementDate and parses the answer into USStatementDateBean.
 */
public class StatementDateRequest extends TradeTask<USStatementDateBean> {

    public StatementDateRequest(Context context, String dealerId, String username, String typeNum) {
        super(context, false, "trade/us/statementDate", USStatementDateBean.class);
        put("dealerId", dealerId);
        put("username", username);
        put("typeNum", typeNum);
    }

    /**
     * Does nothing unless a subclass overrides it; onFailure, which receives the code and message,
     * is the same.
     */
    public void onSuccess(USStatementDateBean result) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(USStatementDateBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
