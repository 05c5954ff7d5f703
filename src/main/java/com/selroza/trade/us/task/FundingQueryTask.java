/*
 * Posts dealerId and username to trade/us/fundingQuery and routes the outcome to two overridable
 * hooks: the parsed USTradeFundingBean to onSuccess, or the failure code and message to onFailure.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeFundingBean;

/**
 * Request FundingQueryTask: posts its fields to trade/us/fundingQuery and parses the answer into USTradeFundingBean.
 */
public class FundingQueryTask extends TradeTask<USTradeFundingBean> {

    public FundingQueryTask(Context context, boolean showProgress, String dealerId, String username) {
        super(context, showProgress, "trade/us/fundingQuery", USTradeFundingBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    /**
     * Both hooks are empty, so nothing happens on either outcome unless the caller overrides them.
     */
    public void onSuccess(USTradeFundingBean usTradeFundingBean) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(USTradeFundingBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
