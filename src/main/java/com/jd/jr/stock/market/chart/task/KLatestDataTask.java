/*
 * Asks chart/kline/latest by GET for only the newest bar of a period, parsed into
 * USStockDetailKBean, passing false for the progress flag.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;

/**
 * K线：某周期的最新一根
 */
public class KLatestDataTask extends ApiRequest {
    private String code;
    private int dataType;

    public KLatestDataTask(Context context, String code, int dataType) {
        super(context, false);
        this.code = code;
        this.dataType = dataType;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        sb.append("&type=").append(dataType);
        // latest=1 is fixed and no date is sent: code "X1" and type 0 give
        // "code=X1&type=0&latest=1".
        sb.append("&latest=").append("1");
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/kline/latest";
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
