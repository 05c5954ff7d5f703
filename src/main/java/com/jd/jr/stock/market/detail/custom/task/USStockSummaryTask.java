/*
 * Describes a GET request for a quote summary, parsed into USStockDetailSummaryBean. The etf flag
 * travels as a query parameter, so stocks and ETFs use the same path. The caller decides whether
 * progress shows, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;

/**
 * 行情摘要（etf 为 ETF 的摘要）
 */
public class USStockSummaryTask extends ApiRequest {
    private String code;
    private boolean etf;

    public USStockSummaryTask(Context context, boolean showProgress, String code, boolean etf) {
        super(context, showProgress);
        this.code = code;
        this.etf = etf;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // A null code is sent as an empty value rather than as the text "null".
        sb.append("unicode=").append(code == null ? "" : code);
        // The boolean is written as "true" or "false". Code "X" with etf false gives
        // "unicode=X&etf=false".
        sb.append("&etf=").append(etf);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/stockQuote.html";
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
