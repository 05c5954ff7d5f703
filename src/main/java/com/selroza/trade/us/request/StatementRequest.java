/*
 * Asks for the names of the US statement kinds, with no fields of its own and showProgress fixed
 * to false. It hands the parsed USStatementBean, or the failure code and message, to hooks that
 * are empty unless overridden.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USStatementBean;

/**
 * Request StatementRequest: posts its fields to trade/us/statement and parses the answer into USStatementBean.
 */
public class StatementRequest extends TradeTask<USStatementBean> {

    public StatementRequest(Context context) {
        super(context, false, "trade/us/statement", USStatementBean.class);
    }

    public void onSuccess(USStatementBean bean) {
    }

    public void onFailure(String resultCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(USStatementBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
