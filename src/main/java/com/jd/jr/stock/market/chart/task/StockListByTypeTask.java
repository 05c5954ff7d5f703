package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.StockListByTypeBean;

/**
 * 按列表类型查询股票：listType（100001自选、100002涨幅榜、100003跌幅榜、100004换手率榜、100005成份股……），
 * param1 为板块（block），param2 为排序字段（sortWord）
 */
public class StockListByTypeTask extends ApiRequest {
    private String listType;
    private String param1;
    private String param2;

    public StockListByTypeTask(Context context, String listType, String param1, String param2) {
        super(context, false);
        this.listType = listType;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public Class getParserClass() {
        return StockListByTypeBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("ps=").append(listType == null ? "" : listType);
        sb.append("&block=").append(param1 == null ? "" : param1);
        sb.append("&sortWord=").append(param2 == null ? "" : param2);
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
