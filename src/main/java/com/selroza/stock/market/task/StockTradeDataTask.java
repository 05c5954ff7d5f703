/*
 * Requests one page of a single connect stock's trading days with a GET to
 * market/hsgt/stock/tradeData, for the stock and channel given to the constructor. The fields are
 * fixed once the task is built, so each new page needs a new task.
 */
package com.selroza.stock.market.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.StockTradeDataBean;

/**
 * One page of a connect stock's recent trading days (StockTradeDataActivity), parsed into
 * StockTradeDataBean; the screen reads the result in its onExecSuccess(Object).
 */
public class StockTradeDataTask extends ApiRequest {

    private final int pageNum;
    private final int pageSize;
    private final String uniqueCode;
    private final String marketType;

    public StockTradeDataTask(Context context, boolean showProgress, int pageNum, int pageSize, String uniqueCode, String marketType) {
        super(context, showProgress);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.uniqueCode = uniqueCode;
        this.marketType = marketType;
        // Only pages after the first are flagged as loading more, so page 1 stays a fresh load.
        isTaskLoadMore = pageNum > 1;
    }

    @Override
    public Class<StockTradeDataBean> getParserClass() {
        return StockTradeDataBean.class;
    }

    @Override
    public Object getRequest() {
        // The stock comes first, then the channel and the paging; for page 1 of 20 on sse_north
        // the query ends with marketType=sse_north&pageNum=1&pageSize=20.
        return "uniqueCode=" + uniqueCode + "&marketType=" + marketType + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "market/hsgt/stock/tradeData";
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
