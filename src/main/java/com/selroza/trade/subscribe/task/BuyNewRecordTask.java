/*
 * Fetches one page of an account's new-share records at a brokerage. Only failures are passed on,
 * to the overridable onExecFault hook with their code and message.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewRecordListBean;

/**
 * Request BuyNewRecordTask: posts its fields to trade/subscribe/buyNewRecord and parses the answer into BuyNewRecordListBean.
 */
public class BuyNewRecordTask extends TradeTask<BuyNewRecordListBean> {

    public BuyNewRecordTask(Context context, boolean showProgress, String brokerageCode, int pageNum, String account) {
        super(context, showProgress, "trade/subscribe/buyNewRecord", BuyNewRecordListBean.class);
        put("brokerageCode", brokerageCode);
        // pageNum is put unchecked, so a page of zero or below reaches the server as given.
        put("pageNum", pageNum);
        put("account", account);
    }

    /**
     * No-op until a subclass overrides it to react to the code and message that onFailureResult
     * forwards.
     */
    public void onExecFault(String code, String message) {
    }

    @Override
    protected void onSuccessResult(BuyNewRecordListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
