/*
 * Asks for the address of one statement file, named by aFileKey, for one user at one broker, with
 * showProgress fixed to false. The answer's data is that address as a string.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USStatementPDFBean;

/**
 * Request StatementPdfRequest: posts its fields to trade/us/statementPdf and parses the answer into USStatementPDFBean.
 */
public class StatementPdfRequest extends TradeTask<USStatementPDFBean> {

    public StatementPdfRequest(Context context, String dealerId, String username, String aFileKey) {
        super(context, false, "trade/us/statementPdf", USStatementPDFBean.class);
        put("dealerId", dealerId);
        put("username", username);
        put("aFileKey", aFileKey);
    }

    /**
     * Both hooks are empty; a subclass overrides them to receive the parsed bean, or the failure
     * code and message.
     */
    public void onSuccess(USStatementPDFBean result) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(USStatementPDFBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
