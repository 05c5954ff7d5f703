/*
 * Queries one page of subscriptions for a stock code, a start and end date and an account code.
 * Failures go on to the overridable onExecFault hook.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.GetSubscribeListBean;

/**
 * Request GetSubscribeListTask: posts its fields to trade/subscribe/getSubscribeList and parses the answer into GetSubscribeListBean.
 */
public class GetSubscribeListTask extends TradeTask<GetSubscribeListBean> {

    public GetSubscribeListTask(Context context, boolean showProgress, String stockCode, int pageNum, String startDate, String endDate, String accountCode) {
        super(context, showProgress, "trade/subscribe/getSubscribeList", GetSubscribeListBean.class);
        // All five arguments are put unchecked. The dates keep whatever format the caller passes,
        // because nothing here parses them.
        put("stockCode", stockCode);
        put("pageNum", pageNum);
        put("startDate", startDate);
        put("endDate", endDate);
        put("accountCode", accountCode);
    }

    /**
     * No-op hook that a subclass overrides to handle errCode and errMsg.
     */
    public void onExecFault(String errCode, String errMsg) {
    }

    @Override
    protected void onSuccessResult(GetSubscribeListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
