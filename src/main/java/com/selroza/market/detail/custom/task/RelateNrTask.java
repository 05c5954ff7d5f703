package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.RelateNrRequest;

/**
 * The experts who traded a stock, for its relate page.
 */
public class RelateNrTask extends RelateNrRequest {

    public RelateNrTask(Context context, boolean showLoading, String stockCode) {
        super(context, showLoading, stockCode);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
