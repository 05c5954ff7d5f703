/*
 * Asks chart/kline by GET, like KDataTask, but for the bars after a known timestamp rather than a
 * page before a date, parsed into USStockDetailKBean.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;

/**
 * K线：某周期在时间戳 timeStamp（已有的最新一根）之后、endDate 之前的新数据
 */
public class UsStockKLineTask extends ApiRequest {
    private String code;
    private int dataType;
    private String timeStamp;
    private String endDate;

    public UsStockKLineTask(Context context, boolean showProgress, String code, int dataType, String timeStamp, String endDate) {
        super(context, showProgress);
        this.code = code;
        this.dataType = dataType;
        this.timeStamp = timeStamp;
        this.endDate = endDate;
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
        // timeStamp goes under the key startTime; code "X1", type 0, timeStamp "t" and endDate "e"
        // give "code=X1&type=0&startTime=t&endDate=e", and any null is sent empty.
        sb.append("&startTime=").append(timeStamp == null ? "" : timeStamp);
        sb.append("&endDate=").append(endDate == null ? "" : endDate);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/kline";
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
