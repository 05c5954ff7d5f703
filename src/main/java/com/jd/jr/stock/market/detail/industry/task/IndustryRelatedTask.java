/*
 * Describes a GET request for the industries related to one industry, parsed into
 * IndustryRelatedBean, with no loading indicator and no forced HTTPS.
 */
package com.jd.jr.stock.market.detail.industry.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.industry.bean.IndustryRelatedBean;

/**
 * The industries related to an industry (its up- and downstream), by the industry's code.
 */
public class IndustryRelatedTask extends ApiRequest {
    private String code;

    public IndustryRelatedTask(Context context, String code) {
        super(context, false);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return IndustryRelatedBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "code=" with an empty value.
        return "code=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "market/industry/related";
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
