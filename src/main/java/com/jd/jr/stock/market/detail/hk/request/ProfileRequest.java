/*
 * Describes a GET call to the "stock/info/introduction" endpoint for one stock code, executed by
 * ApiRequest. buildQuery makes the query string from the code alone. The response is parsed into
 * HKStockProfileBean, and isForceHttps returns false.
 */
package com.jd.jr.stock.market.detail.hk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.hk.bean.HKStockProfileBean;

/**
 * 港股 行情，公司简介
 */
public class ProfileRequest extends ApiRequest<HKStockProfileBean> {


    private String code;

    public ProfileRequest(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class<HKStockProfileBean> getParserClass() {
        return HKStockProfileBean.class;
    }

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public String buildQuery() {
        // Example: code "X1" gives "code=X1"; a null code yields "code=null".
        return "code=" + code;
    }

    @Override
    public String getServerUrl() {
        return "stock/info/introduction";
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
