/*
 * Fetches one broker's new-share offering info for a share code over a time span. The four
 * constructor arguments become the request fields, and the parsed answer goes to onResult, which
 * the caller overrides.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.SubscribeApplyStockInfoBean;

/**
 * Request ApplyStockInfoTask: posts its fields to trade/subscribe/applyStockInfo and parses the answer into SubscribeApplyStockInfoBean.
 */
public class ApplyStockInfoTask extends TradeTask<SubscribeApplyStockInfoBean> {

    public ApplyStockInfoTask(Context context, String brokerCode, String startTime, String endTime, String secuCode) {
        super(context, false, "trade/subscribe/applyStockInfo", SubscribeApplyStockInfoBean.class);
        // The values are put as given, with no check or formatting here, so startTime and endTime
        // must already be in the form the server reads.
        put("brokerCode", brokerCode);
        put("startTime", startTime);
        put("endTime", endTime);
        put("secuCode", secuCode);
    }

    public void onResult(SubscribeApplyStockInfoBean dataBean) {
    }

    @Override
    protected void onSuccessResult(SubscribeApplyStockInfoBean result) {
        onResult(result);
    }

    /**
     * Failures call no hook here.
     */
    @Override
    protected void onFailureResult(String code, String message) {
    }
}
