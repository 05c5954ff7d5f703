/*
 * Asks chart/min/limit by GET for a stock's price ranges, passing false for the progress flag and
 * parsing the answer into the same USStockDetailMinBean as the minute data.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailMinBean;

/**
 * 分时的价格范围（盘前、盘中、盘后）
 */
public class LimitDataTask extends ApiRequest {
    private String code;
    private int chartType;

    public LimitDataTask(Context context, String code, int chartType) {
        super(context, false);
        this.code = code;
        this.chartType = chartType;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailMinBean.class;
    }

    @Override
    public Object getRequest() {
        // Only code and chartType are sent: code "X1" and type 1 give "code=X1&chartType=1"; a
        // null code is sent empty.
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        sb.append("&chartType=").append(chartType);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/min/limit";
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
