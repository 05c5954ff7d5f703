/*
 * Builds the request on AttentionService.Request, with the path and the "code=" parameter fixed at
 * construction. cancelTask discards execCancel's result.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.selroza.core.service.AttentionService;
import com.selroza.stock.selfselect.bean.StockDetailExpertListBean;

/** The experts who traded a stock lately (the stock's related experts page). */
public class ExpertLoadTask extends AttentionService.Request<StockDetailExpertListBean> {

    public ExpertLoadTask(Context context, boolean isShowProgress, String stockCode) {
        super(context, isShowProgress, "expert/stock/related", "code=" + stockCode, StockDetailExpertListBean.class);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
