/*
 * Subscribes to one strategy by sending its id as sId in a GET to huitou/subStr, parsing the reply
 * as SimpleBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.SimpleBean;

public class SubscribeStrategyRequest extends ApiRequest<SimpleBean> {

    private String sId;

    public SubscribeStrategyRequest(Context context, String sId) {
        super(context);
        this.sId = sId;
    }

    @Override
    public Class<SimpleBean> getParserClass() {
        return SimpleBean.class;
    }

    @Override
    public Object getRequest() {
        // The parameter name is "sId" with a capital I, for example "sId=42".
        return String.format("sId=%s", sId);
    }

    @Override
    public String getServerUrl() {
        return "huitou/subStr";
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
