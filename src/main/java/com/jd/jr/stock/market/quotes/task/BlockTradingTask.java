/*
 * Describes one GET request for the block trade deals of one trading day, page by page. Its
 * overrides give ApiRequest the parser class BlockTradingListBean, a query made from the date and
 * paging values, the path and the method.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.BlockTradingListBean;

/**
 * 大宗交易：某交易日的成交列表
 */
public class BlockTradingTask extends ApiRequest {
    /**
     * Sent exactly as passed, so the caller must supply the format the server expects.
     */
    private String tradeDate;
    private int pageSize;
    private int pageNum;

    public BlockTradingTask(Context context, boolean showProgress, String tradeDate, int pageSize, int pageNum) {
        super(context, showProgress);
        this.tradeDate = tradeDate;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class getParserClass() {
        return BlockTradingListBean.class;
    }

    @Override
    public Object getRequest() {
        // Query order is tradeDate, pageSize, pageNum; page 2 of 20 rows gives
        // tradeDate=…&pageSize=20&pageNum=2.
        StringBuilder sb = new StringBuilder();
        sb.append("tradeDate=").append(tradeDate);
        sb.append("&pageSize=").append(pageSize);
        sb.append("&pageNum=").append(pageNum);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/blockTrading/list";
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
