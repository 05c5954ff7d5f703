/*
 * Requests one page of the new-share centre list for a tab, with a page size and sort order chosen
 * by the caller. The parsed bean arrives in onSuccessResult and errors arrive in onFailureResult.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.NewStockCenterTabListBean;

/**
 * Request NewStockCenterListTask: posts its fields to trade/subscribe/newStockCenterList and parses the answer into NewStockCenterTabListBean.
 */
public class NewStockCenterListTask extends TradeTask<NewStockCenterTabListBean> {

    public NewStockCenterListTask(Context context, boolean showProgress, int pageNum, int pageSize, int tabIndex, String sortOrder) {
        super(context, showProgress, "trade/subscribe/newStockCenterList", NewStockCenterTabListBean.class);
        // The four values are put unchecked, so a zero pageSize or an out-of-range tabIndex
        // reaches the server as given.
        put("pageNum", pageNum);
        put("pageSize", pageSize);
        put("tabIndex", tabIndex);
        put("sortOrder", sortOrder);
    }

    @Override
    protected void onSuccessResult(NewStockCenterTabListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
