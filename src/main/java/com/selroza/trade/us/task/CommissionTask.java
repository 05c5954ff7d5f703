/*
 * Asks for the commission on an order amount at a broker. It hands the parsed
 * USTradeBSCommissionBean, whose data is the commission as a string, to onResult, or the failure
 * code and message to onError; both hooks are empty unless overridden.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeBSCommissionBean;

/**
 * Request CommissionTask: posts its fields to trade/us/commission and parses the answer into USTradeBSCommissionBean.
 */
public class CommissionTask extends TradeTask<USTradeBSCommissionBean> {

    public CommissionTask(Context context, boolean showProgress, String dealerId, String amount) {
        super(context, showProgress, "trade/us/commission", USTradeBSCommissionBean.class);
        put("dealerId", dealerId);
        put("amount", amount);
    }

    public void onResult(USTradeBSCommissionBean data) {
    }

    public void onError(String code, String message) {
    }

    @Override
    protected void onSuccessResult(USTradeBSCommissionBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onError(code, message);
    }
}
