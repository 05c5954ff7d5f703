/*
 * Asks for the orders of one user at one broker between startDate and endDate, filtered by
 * transType. It forwards the parsed USTransEntrustBean, or the failure code and message, to hooks
 * that are empty unless overridden.
 */
package com.selroza.trade.us.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTransEntrustBean;

/**
 * Request TransEntrustRequest: posts its fields to trade/us/transEntrust and parses the answer into USTransEntrustBean.
 */
public class TransEntrustRequest extends TradeTask<USTransEntrustBean> {

    public TransEntrustRequest(Context context, boolean showProgress, String username, String dealerId, int transType, String startDate, String endDate) {
        super(context, showProgress, "trade/us/transEntrust", USTransEntrustBean.class);
        put("username", username);
        put("dealerId", dealerId);
        // transType is put as an int, while the other fields are strings.
        put("transType", transType);
        put("startDate", startDate);
        put("endDate", endDate);
    }

    public void onSuccess(USTransEntrustBean result) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(USTransEntrustBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
