/*
 * Asks chart/min by GET for a stock's one-day or five-day minute data, parsed into
 * USStockDetailMinBean, without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailMinBean;

/**
 * 分时：chartType 0 为当日，1 为五日
 */
public class MinDataTask extends ApiRequest {
    private String code;
    private int chartType;

    public MinDataTask(Context context, boolean showProgress, String code, int chartType) {
        super(context, showProgress);
        this.code = code;
        this.chartType = chartType;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailMinBean.class;
    }

    @Override
    public Object getRequest() {
        // The query matches LimitDataTask's: code "X1" and type 0 give "code=X1&chartType=0"; a
        // null code is sent empty.
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        sb.append("&chartType=").append(chartType);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/min";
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
