/*
 * Adds no fields of its own, passes false for showProgress and posts to trade/us/fundInfoUrl; only
 * failures surface, as the message given to onExecFault, since onSuccessResult discards the parsed
 * bean.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USFundInfoUrlBean;

/**
 * Request FundInfoUrlTask: posts its fields to trade/us/fundInfoUrl and parses the answer into USFundInfoUrlBean.
 */
public class FundInfoUrlTask extends TradeTask<USFundInfoUrlBean> {

    public FundInfoUrlTask(Context context) {
        super(context, false, "trade/us/fundInfoUrl", USFundInfoUrlBean.class);
    }

    /**
     * Gets only the message; the failure code is dropped.
     */
    public void onExecFault(String msg) {
    }

    @Override
    protected void onSuccessResult(USFundInfoUrlBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(message);
    }
}
