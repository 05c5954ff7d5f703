/*
 * Posts dealerId, keyword and the buy flag to trade/us/search and passes the parsed
 * USTradeBSearchBean to onResult; the empty onFailureResult leaves failures unreported to callers.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTradeBSearchBean;

/**
 * Request SearchTask: posts its fields to trade/us/search and parses the answer into USTradeBSearchBean.
 */
public class SearchTask extends TradeTask<USTradeBSearchBean> {

    public SearchTask(Context context, boolean showProgress, String dealerId, String keyword, boolean buy) {
        super(context, showProgress, "trade/us/search", USTradeBSearchBean.class);
        put("dealerId", dealerId);
        put("keyword", keyword);
        // Sent as a boolean, the same flag QuoteTask posts.
        put("buy", buy);
    }

    /**
     * Empty; override it to get each successful search answer.
     */
    public void onResult(USTradeBSearchBean data) {
    }

    @Override
    protected void onSuccessResult(USTradeBSearchBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
