/*
 * Asks for the report periods that a stock's statement of the given financeType has. The parsed
 * bean goes to onResult, an empty hook that callers override.
 */
package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.StockFinanceStatusRequest;
import com.selroza.stock.selfselect.bean.StockFinanceStatusBean;

/**
 * Which report periods a stock's statement (financeType) has; onResult gets them.
 */
public class FinanceStatusTask extends StockFinanceStatusRequest {

    public FinanceStatusTask(Context context, String code, int financeType) {
        super(context, code, financeType);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(StockFinanceStatusBean bean) {
        super.onExecSuccess(bean);
        // Called only after the base class's own success handling has returned, so an override
        // sees the bean second.
        onResult(bean);
    }

    public void onResult(StockFinanceStatusBean bean) {
    }
}
