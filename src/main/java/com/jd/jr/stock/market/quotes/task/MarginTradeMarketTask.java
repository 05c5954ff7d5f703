/*
 * Describes the GET request for the total margin trading figures of both markets on one day. The
 * date is the only parameter, and the reply is parsed into MarginTradeMarketTotalBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;

/**
 * 融资融券：某日沪深两市合计
 */
public class MarginTradeMarketTask extends ApiRequest {
    private String date;

    /**
     * The date is stored as given and sent without any change of format.
     */
    public MarginTradeMarketTask(Context context, boolean showProgress, String date) {
        super(context, showProgress);
        this.date = date;
    }

    @Override
    public Class getParserClass() {
        return MarginTradeMarketTotalBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        // Produces a single pair, date=…, with no separator before it.
        sb.append("date=").append(date);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/marginTrade/total";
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
