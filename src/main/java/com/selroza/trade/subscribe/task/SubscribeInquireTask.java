/*
 * Looks up the won subscriptions of an account for one stock and a date range, one page at a time.
 * The outcome goes to overridable hooks: onSuccess gets the parsed bean, and onFailure gets the
 * code and message.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.SubscribeSuccessInquireBean;

/**
 * Request SubscribeInquireTask: posts its fields to trade/subscribe/subscribeInquire and parses the answer into SubscribeSuccessInquireBean.
 */
public class SubscribeInquireTask extends TradeTask<SubscribeSuccessInquireBean> {

    public SubscribeInquireTask(Context context, boolean showProgress, String stockCode, String startDate, String endDate, String accountNo, int pageNum) {
        super(context, showProgress, "trade/subscribe/subscribeInquire", SubscribeSuccessInquireBean.class);
        put("stockCode", stockCode);
        put("startDate", startDate);
        put("endDate", endDate);
        // The account key is accountNo here, while sibling tasks use account, accountCode or
        // accountNumber, so the key cannot be copied from one task to another.
        put("accountNo", accountNo);
        put("pageNum", pageNum);
    }

    /**
     * Both hooks do nothing unless a subclass overrides them.
     */
    public void onSuccess(SubscribeSuccessInquireBean output) {
    }

    public void onFailure(String errorCode, String errorMessage) {
    }

    @Override
    protected void onSuccessResult(SubscribeSuccessInquireBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
