/*
 * Requests the expert index list with a parameterless GET and parses it into ExpertIndicesBean.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.ExpertIndicesBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 达人荐股指数列表
 */
public class ExpertIndicesRequest extends ApiRequest<ExpertIndicesBean> {
    public ExpertIndicesRequest(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public Class<ExpertIndicesBean> getParserClass() {
        return ExpertIndicesBean.class;
    }

    /**
     * Null means no query parameters; nothing about the request varies between calls apart from
     * the loading flag.
     */
    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "expert/indices";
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
