/*
 * Requests the latest running expert index package with a parameterless GET and parses it into
 * ExpertIndicesRunningBean.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.ExpertIndicesRunningBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 达人荐股指数-获取最新一期包
 */
public class ExpertIndicesRunningRequest extends ApiRequest<ExpertIndicesRunningBean> {
    public ExpertIndicesRunningRequest(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public Class<ExpertIndicesRunningBean> getParserClass() {
        return ExpertIndicesRunningBean.class;
    }

    /**
     * Null means no query parameters; the endpoint path alone picks the running package.
     */
    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "expert/indices/package/running";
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
