/*
 * Describes a GET request to usstockdetail/sameIndustry, which lists the stocks in the same
 * industry as the given one, parsed into USStockSameIndustryBean. Its overrides give ApiRequest
 * the path, the query and the parser, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockSameIndustryBean;

/**
 * 美股详情：同行业股票，按股票的 unicode 请求
 */
public class USStockSameIndustryTask extends ApiRequest {
    private String code;

    public USStockSameIndustryTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockSameIndustryBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "unicode=" with an empty value.
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/sameIndustry";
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
