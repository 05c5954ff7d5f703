/*
 * Requests the time data for the expert index packages with a parameterless GET and parses it into
 * ExpertIndexTimeBean.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.ExpertIndexTimeBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 达人荐股指数-获取时间
 */
public class ExpertIndexTimeRequest extends ApiRequest<ExpertIndexTimeBean> {
    public ExpertIndexTimeRequest(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public Class<ExpertIndexTimeBean> getParserClass() {
        return ExpertIndexTimeBean.class;
    }

    /**
     * Returning null sends no parameters; the endpoint path alone selects the data.
     */
    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "expert/indices/package/time";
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
