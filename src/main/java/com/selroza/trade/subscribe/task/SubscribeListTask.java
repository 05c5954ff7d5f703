/*
 * Fetches a page of the subscription list into the same bean type that GetSubscribeListTask uses,
 * but with its own request keys. A success is handed to the overridable onSuccess hook.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.GetSubscribeListBean;

/**
 * Request SubscribeListTask: posts its fields to trade/subscribe/subscribeList and parses the answer into GetSubscribeListBean.
 */
public class SubscribeListTask extends TradeTask<GetSubscribeListBean> {

    public SubscribeListTask(Context context, boolean showProgress, String brokerageCode, int pageNum, String param4, String param5, String accountNumber) {
        super(context, showProgress, "trade/subscribe/subscribeList", GetSubscribeListBean.class);
        put("brokerageCode", brokerageCode);
        put("pageNum", pageNum);
        // param4 and param5 are sent under those literal key strings, so renaming the parameters
        // must leave the strings untouched.
        put("param4", param4);
        put("param5", param5);
        put("accountNumber", accountNumber);
    }

    /**
     * No-op until a subclass overrides it. onSuccessResult passes it the parsed bean.
     */
    public void onSuccess(GetSubscribeListBean bean) {
    }

    @Override
    protected void onSuccessResult(GetSubscribeListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
