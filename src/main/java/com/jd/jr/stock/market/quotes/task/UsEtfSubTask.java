/*
 * Describes one GET request for the ETFs of one US ETF category, page by page. The category id and
 * paging values from the constructor form the query, and the reply is parsed into
 * USMarketEtfSubBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.USMarketEtfSubBean;

/**
 * 美股ETF：一个分类下的ETF，分页
 */
public class UsEtfSubTask extends ApiRequest {
    private String categoryId;
    private int pageSize;
    private int pageNum;

    /**
     * pageSize comes before pageNum here, unlike HKMarketAhTask; both are ints, so a swapped pair
     * compiles silently.
     */
    public UsEtfSubTask(Context context, boolean showProgress, String categoryId, int pageSize, int pageNum) {
        super(context, showProgress);
        this.categoryId = categoryId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class getParserClass() {
        return USMarketEtfSubBean.class;
    }

    @Override
    public Object getRequest() {
        // Example: category 5, size 20, page 1 gives categoryId=5&pageSize=20&pageNum=1.
        StringBuilder sb = new StringBuilder();
        sb.append("categoryId=").append(categoryId);
        sb.append("&pageSize=").append(pageSize);
        sb.append("&pageNum=").append(pageNum);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usMarket/etf/list";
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
