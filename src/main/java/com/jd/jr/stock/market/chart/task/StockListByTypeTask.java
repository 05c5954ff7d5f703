/*
 * Asks chart/stockListByType by GET for a stock list by type, board and sort field, parsed into
 * StockListByTypeBean, passing false for the progress flag.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.StockListByTypeBean;

/**
 * 按列表类型查询股票：listType（100001自选、100002涨幅榜、100003跌幅榜、100004换手率榜、100005成份股……），
 * block 为板块，sortWord 为排序字段
 */
public class StockListByTypeTask extends ApiRequest {
    private String listType;
    private String block;
    private String sortWord;

    public StockListByTypeTask(Context context, String listType, String block, String sortWord) {
        super(context, false);
        this.listType = listType;
        this.block = block;
        this.sortWord = sortWord;
    }

    @Override
    public Class getParserClass() {
        return StockListByTypeBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // listType goes under the key ps; each null value is sent empty, so type "100002" with no
        // block or sort field gives "ps=100002&block=&sortWord=".
        sb.append("ps=").append(listType == null ? "" : listType);
        sb.append("&block=").append(block == null ? "" : block);
        sb.append("&sortWord=").append(sortWord == null ? "" : sortWord);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/stockListByType";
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
