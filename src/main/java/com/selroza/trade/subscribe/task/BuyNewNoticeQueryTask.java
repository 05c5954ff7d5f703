/*
 * Requests the new-share notice setting without adding any request field. Only a success is passed
 * on, to the overridable onSuccess hook.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.BuyNewNoticeBean;

/**
 * Request BuyNewNoticeQueryTask: posts its fields to trade/subscribe/buyNewNoticeQuery and parses the answer into BuyNewNoticeBean.
 */
public class BuyNewNoticeQueryTask extends TradeTask<BuyNewNoticeBean> {

    /**
     * Passes false where sibling tasks take a showProgress flag from the caller, and puts no
     * fields.
     */
    public BuyNewNoticeQueryTask(Context context) {
        super(context, false, "trade/subscribe/buyNewNoticeQuery", BuyNewNoticeBean.class);
    }

    /**
     * No-op hook that a subclass overrides to receive the bean that onSuccessResult passes on.
     */
    public void onSuccess(BuyNewNoticeBean bean) {
    }

    @Override
    protected void onSuccessResult(BuyNewNoticeBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
