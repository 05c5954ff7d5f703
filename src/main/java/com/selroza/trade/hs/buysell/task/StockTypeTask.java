/*
 * Sends only the brokerCode and forwards the base class's result hooks to public onSuccess and
 * onFailure, which are empty, so a subclass or inline override decides what to do with the
 * GetStockTypeBean or the error.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.GetStockTypeBean;

/**
 * Request StockTypeTask: posts its fields to trade/hs/stockType and parses the answer into GetStockTypeBean.
 */
public class StockTypeTask extends TradeTask<GetStockTypeBean> {

    public StockTypeTask(Context context, boolean showProgress, String brokerCode) {
        super(context, showProgress, "trade/hs/stockType", GetStockTypeBean.class);
        put("brokerCode", brokerCode);
    }

    public void onSuccess(GetStockTypeBean response) {
    }

    public void onFailure(String code, String msg) {
    }

    @Override
    protected void onSuccessResult(GetStockTypeBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
