/*
 * Asks usstockdetail/stockQuote.html by GET for a stock's quote summary, parsed into
 * USStockDetailSummaryBean, without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;

/**
 * 行情摘要（现价、涨跌、开高低、成交和五档）
 */
public class SummaryDataTask extends ApiRequest {
    private String code;

    public SummaryDataTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // The code goes under the key unicode, unlike the code key of the chart tasks; a null code
        // is sent empty.
        sb.append("unicode=").append(code == null ? "" : code);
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
