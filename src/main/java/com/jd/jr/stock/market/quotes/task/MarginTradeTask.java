/*
 * Describes one GET request for one stock's margin trading history, page by page. It uses the same
 * MarginTradeItemBean reply type as the daily stock list, takes the stock code instead of a date,
 * and lets the caller choose caching.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarginTradeItemBean;

/**
 * 融资融券：一只股票的历史明细，分页
 */
public class MarginTradeTask extends ApiRequest {
    private int pageNum;
    private String code;
    private boolean needCache;

    public MarginTradeTask(Context context, int pageNum, String code, boolean needCache) {
        // Passes false for showProgress, so this task never asks for a progress display.
        super(context, false);
        this.pageNum = pageNum;
        this.code = code;
        this.needCache = needCache;
    }

    @Override
    public Class getParserClass() {
        return MarginTradeItemBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code);
        sb.append("&pageNum=").append(pageNum);
        // Page size is fixed at 20, the same as the daily list; page 2 asks for rows 21 to 40.
        sb.append("&pageSize=").append(20);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/marginTrade/detail";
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
     * Caches the reply only when the caller passed needCache true.
     */
    @Override
    protected boolean isSaveCache() {
        return needCache;
    }
}
