package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.market.detail.custom.task.StockCashRequest;

/**
 * 现金流量表 of a stock for a report period (quarterCode), as the cash-flow tab starts it.
 */
public class StockCashTask extends StockCashRequest {

    public StockCashTask(Context context, boolean showLoading, String code, String quarterCode) {
        super(context, showLoading, code, quarterCode);
    }

    public void execTask() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    public void setExecStateListener(HttpTask2.ExecStateListener listener) {
        setOnTaskExecStateListener(listener);
    }
}
