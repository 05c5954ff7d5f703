/*
 * Fetches summary data from horn/getHornUserTipSumInfo via a parameterless GET and parses it into
 * OxhornHomeBean.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.OxhornHomeBean;

public class OxhornHomeRequest extends ApiRequest {

    public OxhornHomeRequest(Context context) {
        // Unlike the other requests in this package, this one uses the base constructor that takes
        // only a context, so the caller chooses no message flag.
        super(context);
    }

    @Override
    public Class<OxhornHomeBean> getParserClass() {
        return OxhornHomeBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "horn/getHornUserTipSumInfo";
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
