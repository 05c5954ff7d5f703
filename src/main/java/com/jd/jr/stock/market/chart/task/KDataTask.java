/*
 * Asks chart/kline by GET for one page of K-line bars of a period, parsed into USStockDetailKBean,
 * without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;

/**
 * K线：某周期（dataType：0 日 1 周 2 月，A股 +3 前复权、+6 后复权）在 lastDate 之前的一页；lastDate 为空时为最新一页
 */
public class KDataTask extends ApiRequest {
    private String code;
    private int dataType;
    private String lastDate;
    private boolean landscape;
    private String requestParam;

    public KDataTask(Context context, boolean showProgress, String code, int dataType, String lastDate, boolean landscape, String requestParam) {
        super(context, showProgress);
        this.code = code;
        this.dataType = dataType;
        this.lastDate = lastDate;
        this.landscape = landscape;
        this.requestParam = requestParam;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // Null code or lastDate become empty values; code "X1", type 3, no lastDate, landscape
        // true and requestParam "k=v" give "code=X1&type=3&lastDate=&landscape=true&k=v".
        sb.append("code=").append(code == null ? "" : code);
        sb.append("&type=").append(dataType);
        sb.append("&lastDate=").append(lastDate == null ? "" : lastDate);
        sb.append("&landscape=").append(landscape);
        // requestParam is appended verbatim after one ampersand, so it must already be key=value
        // pairs; null or empty adds nothing.
        if (requestParam != null && !requestParam.isEmpty()) {
            sb.append("&").append(requestParam);
        }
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
