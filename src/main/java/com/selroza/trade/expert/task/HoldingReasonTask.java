/*
 * Posts a convertId and a content text as form fields. Both result methods are empty here, so a
 * caller that needs the answer overrides them.
 */
package com.selroza.trade.expert.task;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.base.task.TradeTask;

/**
 * Request HoldingReasonTask: posts its fields to trade/expert/holdingReason and parses the answer into BaseBean.
 */
public class HoldingReasonTask extends TradeTask<BaseBean> {

    public HoldingReasonTask(Context context, boolean showProgress, String convertId, String content) {
        super(context, showProgress, "trade/expert/holdingReason", BaseBean.class);
        put("convertId", convertId);
        put("content", content);
    }

    @Override
    protected void onSuccessResult(BaseBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
