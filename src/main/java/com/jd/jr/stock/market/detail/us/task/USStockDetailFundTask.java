/*
 * Describes a GET request to usstockdetail/fund for one stock's fund-flow data, whose reply is
 * parsed into USStockDetailFundBean. Its overrides supply the path, the query and the parser class
 * to ApiRequest, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockDetailFundBean;

/**
 * 美股详情：资金（买卖及流入流出），按股票的 unicode 请求
 */
public class USStockDetailFundTask extends ApiRequest {
    private String code;

    public USStockDetailFundTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockDetailFundBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "unicode=" with an empty value.
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/fund";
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
