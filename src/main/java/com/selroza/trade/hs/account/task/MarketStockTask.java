/*
 * Requests one page of on-exchange funds of a detailType in the order given by sortCode. pageNum
 * and pageSize choose the page. Subclasses learn of a failure through onExecFault, which receives
 * only the message.
 */
package com.selroza.trade.hs.account.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.account.bean.MarketFundBean;

/**
 * Request MarketStockTask: posts its fields to trade/hs/marketStock and parses the answer into MarketFundBean.
 */
public class MarketStockTask extends TradeTask<MarketFundBean> {

    public MarketStockTask(Context context, boolean showProgress, String detailType, String sortCode, int pageNum, int pageSize) {
        super(context, showProgress, "trade/hs/marketStock", MarketFundBean.class);
        put("detailType", detailType);
        put("sortCode", sortCode);
        put("pageNum", pageNum);
        put("pageSize", pageSize);
    }

    public void onExecFault(String error) {
    }

    @Override
    protected void onSuccessResult(MarketFundBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(message);
    }
}
