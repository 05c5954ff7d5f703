/*
 * Describes one GET request for a page of the AH premium list. The page number and size given to
 * the constructor become the query, and the reply is parsed into HKMarketAhBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.quotes.bean.HKMarketAhBean;

/**
 * AH股溢价榜
 */
public class HKMarketAhTask extends ApiRequest {
    private int pageNum;
    private int pageSize;

    /**
     * Both paging ints sit next to each other, pageNum first; swapping them at a call site still
     * compiles.
     */
    public HKMarketAhTask(Context context, boolean showProgress, int pageNum, int pageSize) {
        super(context, showProgress);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class getParserClass() {
        return HKMarketAhBean.class;
    }

    @Override
    public Object getRequest() {
        // Example: page 3 of 20 rows gives pageNum=3&pageSize=20.
        StringBuilder sb = new StringBuilder();
        sb.append("pageNum=").append(pageNum);
        sb.append("&pageSize=").append(pageSize);
        return sb.toString();
    }

    /**
     * Relative path; the base URL is added outside this class.
     */
    @Override
    public String getServerUrl() {
        return "hkMarket/ahList";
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
