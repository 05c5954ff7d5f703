/*
 * Requests the quote summary for one unicode from usstockdetail/stockQuoteLandscape.html and has
 * it parsed into USStockDetailSummaryBean. That is the type StockDetailState.applySummary
 * consumes.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;

public class USStockDetailSummaryRequest extends ApiRequest<USStockDetailSummaryBean> {

    private String unicode;

    public USStockDetailSummaryRequest(Context mContext, boolean isLogin, String unicode) {
        super(mContext, isLogin);
        // Kept as given and used only to build the query.
        this.unicode = unicode;
    }


    @Override
    public Class<USStockDetailSummaryBean> getParserClass() {
        return USStockDetailSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        return buildSummaryQuery();
    }

    public String buildSummaryQuery() {
        StringBuilder sb = new StringBuilder();
        // The parameter name is unicode, not the uniqueCode several other requests use; "X" gives
        // "unicode=X".
        sb.append("unicode=").append(unicode);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/stockQuoteLandscape.html";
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
