/*
 * Asks the chart/industryTrend endpoint by GET for one page of an industry index trend, parsed
 * into IndustryTrendBean, without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.IndustryTrendBean;

/**
 * 行业指数走势：lastTradeDate（yyyyMMdd 或毫秒）之前的一页，旧的在前
 */
public class IndustryTrendTask extends ApiRequest {
    private String code;
    private String lastTradeDate;

    public IndustryTrendTask(Context context, boolean showProgress, String code, String lastTradeDate) {
        super(context, showProgress);
        this.code = code;
        this.lastTradeDate = lastTradeDate;
    }

    @Override
    public Class getParserClass() {
        return IndustryTrendBean.class;
    }

    @Override
    public Object getRequest() {
        // Null code or date become empty values: code "X1" with no date gives "code=X1&lastDate=".
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        // The query key is lastDate, not lastTradeDate, and the text is sent as given in either of
        // its formats.
        sb.append("&lastDate=").append(lastTradeDate == null ? "" : lastTradeDate);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/industryTrend";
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
