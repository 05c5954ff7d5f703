/*
 * Requests one page of a US stock ranking from usMarket/changeTop as a GET, and parses the reply
 * into USMarketStockChangeTopListBean. The constructor fixes the ranking, the sort and the page.
 * Whether the reply is cached is left to the caller through needCache.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;

/**
 * 美股排行榜（rankType：榜单种类；orderType：1 价格升序，2 价格降序，3 涨幅升序，4 涨幅降序，5 涨跌额升序，6 涨跌额降序）
 */
public class UsChangeTopTask extends ApiRequest {
    private boolean needCache;
    private int rankType;
    private int pageNum;
    private int pageSize;
    private int orderType;

    public UsChangeTopTask(Context context, boolean needCache, int rankType, int pageNum, int pageSize, int orderType) {
        // The progress flag is always false for this task.
        super(context, false);
        this.needCache = needCache;
        this.rankType = rankType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderType = orderType;
    }

    @Override
    public Class getParserClass() {
        return USMarketStockChangeTopListBean.class;
    }

    @Override
    public Object getRequest() {
        // Builds the query in a fixed key order; for example, rankType 1, orderType 4, pageNum 1
        // and pageSize 20 give "rankType=1&orderType=4&pageNum=1&pageSize=20".
        StringBuilder sb = new StringBuilder();
        sb.append("rankType=").append(rankType);
        sb.append("&orderType=").append(orderType);
        sb.append("&pageNum=").append(pageNum);
        sb.append("&pageSize=").append(pageSize);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usMarket/changeTop";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected boolean isSaveCache() {
        // Tells the base request whether to save this reply to its cache, as chosen in the
        // constructor.
        return needCache;
    }
}
