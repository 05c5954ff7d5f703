/*
 * Describes one GET request for a page of industry sectors ranked by change. The caller picks the
 * direction and paging values, and decides whether the reply is cached. The reply is parsed into
 * MarketOrderedListBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarketOrderedListBean;

/**
 * 行业板块按涨跌幅排序的列表（range：desc 或 asc）
 */
public class IndustryListTask extends ApiRequest {
    /**
     * Read only by isSaveCache, so caching is chosen per task instance.
     */
    private boolean needCache;
    private String range;
    private int pageNum;
    private int pageSize;

    public IndustryListTask(Context context, boolean needCache, String range, int pageNum, int pageSize) {
        // Passes false for showProgress; this task never asks for a progress display.
        super(context, false);
        this.needCache = needCache;
        this.range = range;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class getParserClass() {
        return MarketOrderedListBean.class;
    }

    @Override
    public Object getRequest() {
        // range is sent as given, so it must be one of the values the server knows; example:
        // range=desc&pageNum=1&pageSize=10.
        StringBuilder sb = new StringBuilder();
        sb.append("range=").append(range);
        sb.append("&pageNum=").append(pageNum);
        sb.append("&pageSize=").append(pageSize);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/industry/rank";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Overrides the base class's cache decision with the caller's needCache flag.
     */
    @Override
    protected boolean isSaveCache() {
        return needCache;
    }
}
