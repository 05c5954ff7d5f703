/*
 * Describes the GET request for the margin balance trend of both markets. It sends the date passed
 * to the constructor as the only parameter and parses the reply into MarginTradeTrendBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarginTradeTrendBean;

/**
 * 融资融券：两市余额走势
 */
public class MarginTradeTrendTask extends ApiRequest {
    private String date;

    /**
     * The date is sent as given; its format is up to the caller.
     */
    public MarginTradeTrendTask(Context context, boolean showProgress, String date) {
        super(context, showProgress);
        this.date = date;
    }

    @Override
    public Class getParserClass() {
        return MarginTradeTrendBean.class;
    }

    @Override
    public Object getRequest() {
        // Produces a single pair, date=…
        StringBuilder sb = new StringBuilder();
        sb.append("date=").append(date);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "market/marginTrade/trend";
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
