/*
 * Posts dealerId and username to trade/us/funding and parses the reply into USTradeFundingBean,
 * the bean FundingQueryTask also uses; success goes to onSuccess, failure code and message to
 * onFailure.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeFundingBean;

/**
 * Request USFundingTask: posts its fields to trade/us/uSFunding and parses the answer into USTradeFundingBean.
 */
public class USFundingTask extends TradeTask<USTradeFundingBean> {

    public USFundingTask(Context context, boolean showProgress, String dealerId, String username) {
        super(context, showProgress, "trade/us/funding", USTradeFundingBean.class);
        put("dealerId", dealerId);
        put("username", username);
    }

    public void onSuccess(USTradeFundingBean result) {
    }

    /**
     * Both hooks are empty; a caller overrides them to act on either outcome.
     */
    public void onFailure(String errorCode, String errorMessage) {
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
