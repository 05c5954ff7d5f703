/*
 * Describes a GET request for a company profile. The overrides supply the endpoint path, the query
 * "code=<code>" and StockProfileBean as the class to parse the reply into. The loading indicator
 * is turned off in the constructor, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockProfileBean;

/**
 * 简况: an A-share's company profile, for its unicode.
 */
public class ProfileTask extends ApiRequest<StockProfileBean> {

    private String code;

    public ProfileTask(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class<StockProfileBean> getParserClass() {
        return StockProfileBean.class;
    }

    @Override
    public Object getRequest() {
        // The code is concatenated as it is, so a null code yields "code=null".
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
