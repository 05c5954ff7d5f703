/*
 * Describes one GET request for one day's margin trading stocks, page by page. Only the date and
 * page number vary, and the reply is parsed into MarginTradeItemBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarginTradeItemBean;

/**
 * 融资融券：某日个股列表，分页
 */
public class MarginTradeItemTask extends ApiRequest {
    private int pageNum;
    private String date;

    /**
     * The constructor takes pageNum before date, but the query sends date first; the two parameter
     * types differ, so they cannot be swapped.
     */
    public MarginTradeItemTask(Context context, boolean showProgress, int pageNum, String date) {
        super(context, showProgress);
        this.pageNum = pageNum;
        this.date = date;
    }

    @Override
    public Class getParserClass() {
        return MarginTradeItemBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("date=").append(date);
        sb.append("&pageNum=").append(pageNum);
        // The page size is fixed at 20, so page 3 covers rows 41 to 60.
        sb.append("&pageSize=").append(20);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/marginTrade/list";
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
