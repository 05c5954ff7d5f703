/*
 * Sends the remind state chosen by the caller and passes the outcome to two overridable hooks:
 * onSuccess gets the generic BaseBean, onFailure gets the server code and message.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request BuyNewNoticeSetTask: posts its fields to trade/subscribe/buyNewNoticeSet and parses the answer into BaseBean.
 */
public class BuyNewNoticeSetTask extends TradeTask<BaseBean> {

    public BuyNewNoticeSetTask(Context context, String remindState) {
        super(context, false, "trade/subscribe/buyNewNoticeSet", BaseBean.class);
        // remindState is put as given, and no check limits it to known values.
        put("remindState", remindState);
    }

    /**
     * Both hooks do nothing unless a subclass overrides them.
     */
    public void onSuccess(BaseBean bean) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
