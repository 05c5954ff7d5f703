package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;

/** Asks a stock's quote summary (price, change, open, high, low ...) for its code; etf marks a US fund. */
public class StockDetailTask extends ApiRequest<USStockDetailSummaryBean> {

    private final String unicode;
    private final boolean etf;

    public StockDetailTask(Context context, boolean showProgress, String unicode, boolean etf) {
        super(context, showProgress, false);
        this.unicode = unicode;
        this.etf = etf;
    }

    public void startTask() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(USStockDetailSummaryBean bean) {
        onSuccess(bean);
    }

    /** The summary that came; pages that start the task with startTask take it here. */
    public void onSuccess(USStockDetailSummaryBean bean) {
    }

    @Override
    public Class<USStockDetailSummaryBean> getParserClass() {
        return USStockDetailSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        return "unicode=" + unicode + "&etf=" + etf;
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/stockQuote.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
