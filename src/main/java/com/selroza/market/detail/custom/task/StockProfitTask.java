package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.ProfitTask;
import com.selroza.stock.selfselect.bean.StockProfitBean;

/**
 * 利润表 of a stock for a report period (quarterCode), as the profit tab starts it: the answer
 * comes to onExecSuccess(StockProfitBean).
 */
public class StockProfitTask extends ProfitTask {

    public StockProfitTask(Context context, boolean showLoading, String code, String quarterCode) {
        super(context, showLoading, code, quarterCode);
    }

    public void execTask() {
        exec();
    }

    public void cancelExec(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object bean) {
        onExecSuccess((StockProfitBean) bean);
    }

    public void onExecSuccess(StockProfitBean bean) {
        super.onExecSuccess(bean);
    }
}
