/*
 * Posts username and dealerId to trade/us/moneyInOut; only the failure path reaches a hook,
 * onExecFault with code and message, while a parsed USTradeFundDetailMoneyInOutBean is dropped by
 * the empty onSuccessResult.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeFundDetailMoneyInOutBean;

/**
 * Request MoneyInOutTask: posts its fields to trade/us/moneyInOut and parses the answer into USTradeFundDetailMoneyInOutBean.
 */
public class MoneyInOutTask extends TradeTask<USTradeFundDetailMoneyInOutBean> {

    public MoneyInOutTask(Context context, boolean showProgress, String username, String dealerId) {
        super(context, showProgress, "trade/us/moneyInOut", USTradeFundDetailMoneyInOutBean.class);
        put("username", username);
        put("dealerId", dealerId);
    }

    /**
     * Empty hook called with the code and then the message; override it to react to a failed
     * request.
     */
    public void onExecFault(String errorCode, String errorMsg) {
    }

    @Override
    protected void onSuccessResult(USTradeFundDetailMoneyInOutBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
