/*
 * Fetches the new-share description without putting any fields of its own. The parsed bean goes to
 * onSuccess, an empty hook the caller overrides.
 */
package com.selroza.trade.subscribe.request;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.SubscribeDescribeBean;

/**
 * Request DescribeTask: posts its fields to trade/subscribe/describe and parses the answer into SubscribeDescribeBean.
 */
public class DescribeTask extends TradeTask<SubscribeDescribeBean> {

    public DescribeTask(Context context) {
        super(context, false, "trade/subscribe/describe", SubscribeDescribeBean.class);
    }

    public void onSuccess(SubscribeDescribeBean result) {
    }

    @Override
    protected void onSuccessResult(SubscribeDescribeBean result) {
        onSuccess(result);
    }

    /**
     * Failures end here with no hook called; override this to see the code and message.
     */
    @Override
    protected void onFailureResult(String code, String message) {
    }
}
