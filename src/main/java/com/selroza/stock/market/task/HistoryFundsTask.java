/*
 * Requests one page of a connect channel's daily fund history with a GET to
 * market/hsgt/historyFunds. The constructor fixes the page, the page size and the channel, and
 * ApiRequest parses the answer with the class from getParserClass.
 */
package com.selroza.stock.market.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.HistoryFundsListBean;

/**
 * One page of a connect channel's daily funds (HistoryFundsActivity), parsed into
 * HistoryFundsListBean.
 */
public class HistoryFundsTask extends ApiRequest {

    private final int pageNum;
    private final int pageSize;
    private final String marketType;

    public HistoryFundsTask(Context context, boolean showProgress, int pageNum, int pageSize, String marketType) {
        super(context, showProgress);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.marketType = marketType;
        // Page 1 is a fresh load; any later page is flagged to ApiRequest as loading more.
        isTaskLoadMore = pageNum > 1;
    }

    @Override
    public Class<HistoryFundsListBean> getParserClass() {
        return HistoryFundsListBean.class;
    }

    @Override
    public Object getRequest() {
        // Channel sse_north, page 2 and size 20 give marketType=sse_north&pageNum=2&pageSize=20.
        return "marketType=" + marketType + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "market/hsgt/historyFunds";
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
