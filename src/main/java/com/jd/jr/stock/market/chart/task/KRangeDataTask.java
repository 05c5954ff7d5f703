/*
 * Asks chart/kline/range by GET for the bars of a period between two dates, parsed into
 * USStockDetailKBean, without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;

/**
 * K线：某周期在 startDate 与 endDate 之间的数据
 */
public class KRangeDataTask extends ApiRequest {
    private String code;
    private int dataType;
    private String startDate;
    private String endDate;
    private String requestParam;

    public KRangeDataTask(Context context, boolean showProgress, String code, int dataType, String startDate, String endDate, String requestParam) {
        super(context, showProgress);
        this.code = code;
        this.dataType = dataType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.requestParam = requestParam;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        // Null code or dates become empty values: code "X1", type 1, dates "a" and "b" and no
        // requestParam give "code=X1&type=1&startDate=a&endDate=b"; a non-empty requestParam is
        // appended verbatim after one more ampersand.
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        sb.append("&type=").append(dataType);
        sb.append("&startDate=").append(startDate == null ? "" : startDate);
        sb.append("&endDate=").append(endDate == null ? "" : endDate);
        if (requestParam != null && !requestParam.isEmpty()) {
            sb.append("&").append(requestParam);
        }
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/kline/range";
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
