/*
 * Asks for the order statement of one user at one broker, always with showProgress false. It
 * forwards the parsed USStatementOrderBean, or the failure code and message, to hooks that do
 * nothing unless a subclass overrides them.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USStatementOrderBean;

/**
 * Request OrderRequest: posts its fields to trade/us/order and parses the answer into USStatementOrderBean.
 */
public class OrderRequest extends TradeTask<USStatementOrderBean> {

    public OrderRequest(Context context, String dealerId, String username) {
        super(context, false, "trade/us/order", USStatementOrderBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    public void onSuccess(USStatementOrderBean bean) {
    }

    public void onFailure(String resultCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(USStatementOrderBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
