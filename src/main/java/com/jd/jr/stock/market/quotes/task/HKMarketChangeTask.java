/*
 * Describes one GET request for a page of the Hong Kong change ranking. The sort field, the sort
 * order and the paging values are stored in the constructor, sent in that order as the query, and
 * the reply is parsed into HKMarketChangeBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.quotes.bean.HKMarketChangeBean;

/**
 * 港股涨跌幅榜（sortType：排序字段，sortOrder：1 升序，其他 降序）
 */
public class HKMarketChangeTask extends ApiRequest {
    private int sortType;
    private int sortOrder;
    private int pageNum;
    private int pageSize;

    /**
     * All four parameters are ints, in the order sortType, sortOrder, pageNum, pageSize; a swapped
     * pair still compiles.
     */
    public HKMarketChangeTask(Context context, boolean showProgress, int sortType, int sortOrder, int pageNum, int pageSize) {
        super(context, showProgress);
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class getParserClass() {
        return HKMarketChangeBean.class;
    }

    @Override
    public Object getRequest() {
        // Example: sortType 1, sortOrder 1, page 1, size 20 gives
        // sortType=1&sortOrder=1&pageNum=1&pageSize=20.
        StringBuilder sb = new StringBuilder();
        sb.append("sortType=").append(sortType);
        sb.append("&sortOrder=").append(sortOrder);
        sb.append("&pageNum=").append(pageNum);
        sb.append("&pageSize=").append(pageSize);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "hkMarket/changeTop";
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
