package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.RelateStrategyRequest;

/**
 * The strategies that picked a stock, for its relate page.
 */
public class RelateStrategyTask extends RelateStrategyRequest {

    public RelateStrategyTask(Context context, boolean showLoading, String stockCode) {
        super(context, showLoading, stockCode);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
