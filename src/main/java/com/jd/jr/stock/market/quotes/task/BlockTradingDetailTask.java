/*
 * Describes one GET request for a single stock's block trade deals, page by page. Its overrides
 * give ApiRequest the parser class BlockTradingDetailBean, the query built from the three
 * constructor values, the path and the method. The fields are set once in the constructor and only
 * read afterwards.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.BlockTradingDetailBean;

/**
 * 大宗交易：一只股票的成交明细，分页
 */
public class BlockTradingDetailTask extends ApiRequest {
    private String code;
    private int pageSize;
    private int pageNum;

    /**
     * showProgress goes straight to ApiRequest; the other values are only stored here for
     * getRequest.
     */
    public BlockTradingDetailTask(Context context, boolean showProgress, String code, int pageSize, int pageNum) {
        super(context, showProgress);
        this.code = code;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class getParserClass() {
        return BlockTradingDetailBean.class;
    }

    @Override
    public Object getRequest() {
        // Query order is code, pageSize, pageNum; for example code 600000, size 20, page 1 gives
        // code=600000&pageSize=20&pageNum=1.
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code);
        sb.append("&pageSize=").append(pageSize);
        sb.append("&pageNum=").append(pageNum);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/blockTrading/detail";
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
