/*
 * Cancels a strategy subscription with a GET to huitou/unSubStr carrying the strategy id, parsing
 * the reply as SimpleBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.SimpleBean;

public class UnsubscribeStrategyRequest extends ApiRequest<SimpleBean> {

    private String sid;

    public UnsubscribeStrategyRequest(Context context, String sId) {
        super(context);
        this.sid = sId;
    }

    @Override
    public Class<SimpleBean> getParserClass() {
        return SimpleBean.class;
    }

    @Override
    public Object getRequest() {
        // Unlike the subscribe request's sId, the parameter here is the lowercase "sid", for
        // example "sid=42".
        return String.format("sid=%s", sid);
    }

    @Override
    public String getServerUrl() {
        return "huitou/unSubStr";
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
