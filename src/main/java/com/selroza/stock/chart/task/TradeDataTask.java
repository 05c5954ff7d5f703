/*
 * Builds a GET query from the code, the time and the page size, sends it to chart/tradeDetail, and
 * hands the parsed page to onSuccess for the caller to override. Only success is forwarded; a
 * failed request reaches no hook of this class. Both startTask and cancelTask wrap the base's exec
 * and execCancel.
 */
package com.selroza.stock.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.chart.bean.TradeDetailKBean;

/**
 * A page of a stock's trade ticks (成交明细), newest first: the pageSize ticks before lastTradeTime,
 * or the newest ones when lastTradeTime is empty. The answer goes to onSuccess.
 */
public class TradeDataTask extends ApiRequest<TradeDetailKBean> {

    private String code;
    private String lastTradeTime;
    private int pageSize;

    public TradeDataTask(Context context, String code, String lastTradeTime, int pageSize) {
        super(context, false, false);
        this.code = code;
        this.lastTradeTime = lastTradeTime;
        this.pageSize = pageSize;
    }

    @Override
    public Class<TradeDetailKBean> getParserClass() {
        return TradeDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code or time is sent as an empty value, never as "null". For example, code X, no
        // time and size 20 give code=X&lastTradeTime=&pageSize=20.
        return "code=" + (code == null ? "" : code) + "&lastTradeTime=" + (lastTradeTime == null ? "" : lastTradeTime) + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "chart/tradeDetail";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        // Returns the base's result of the cancel attempt.
        return execCancel(mayInterruptIfRunning);
    }

    public void startTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(TradeDetailKBean bean) {
        // onSuccess is empty here, so a caller must override it to use the page.
        onSuccess(bean);
    }

    public void onSuccess(TradeDetailKBean bean) {
    }
}
