/*
 * Asks chart/netWorth by GET for one page of a fund's net worth trend, parsed into NetWorthBean,
 * without forcing HTTPS.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.chart.bean.NetWorthBean;

/**
 * 基金净值走势：lastDate（毫秒）之前的一页，旧的在前
 */
public class NetWorthTask extends ApiRequest {
    private String code;
    private long lastDate;

    public NetWorthTask(Context context, boolean showProgress, String code, long lastDate) {
        super(context, showProgress);
        this.code = code;
        this.lastDate = lastDate;
    }

    @Override
    public Class getParserClass() {
        return NetWorthBean.class;
    }

    @Override
    public Object getRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("code=").append(code == null ? "" : code);
        // lastDate is a long, so it is always written as digits; 0 gives "lastDate=0", never the
        // empty value the string-dated tasks send for null.
        sb.append("&lastDate=").append(lastDate);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "chart/netWorth";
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
