/*
 * Asks for the trade statement of one user at one broker, with showProgress fixed to false. It
 * hands the parsed USStatementTradeBean to onSuccess, or the failure code and message to
 * onFailure, and both are empty unless a subclass overrides them.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USStatementTradeBean;

/**
 * Request StatementTradeRequest: posts its fields to trade/us/statementTrade and parses the answer into USStatementTradeBean.
 */
public class StatementTradeRequest extends TradeTask<USStatementTradeBean> {

    public StatementTradeRequest(Context context, String dealerId, String username) {
        super(context, false, "trade/us/statementTrade", USStatementTradeBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    public void onSuccess(USStatementTradeBean result) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(USStatementTradeBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
