/*
 * Posts dealerId, unicode, the buy flag and username to trade/us/quote and passes the parsed
 * USTradeBSInfoBean to onResult; a failure reaches no hook.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeBSInfoBean;

/**
 * Request QuoteTask: posts its fields to trade/us/quote and parses the answer into USTradeBSInfoBean.
 */
public class QuoteTask extends TradeTask<USTradeBSInfoBean> {

    public QuoteTask(Context context, boolean showProgress, String dealerId, String unicode, boolean buy, String username) {
        super(context, showProgress, "trade/us/quote", USTradeBSInfoBean.class);
        put("dealerId", dealerId);
        put("unicode", unicode);
        put("buy", buy);
        put("username", username);
    }

    /**
     * Empty; override it to receive the quote, which is the only outcome this task passes on.
     */
    public void onResult(USTradeBSInfoBean data) {
    }

    @Override
    protected void onSuccessResult(USTradeBSInfoBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
