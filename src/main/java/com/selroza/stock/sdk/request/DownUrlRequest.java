/*
 * Describes a GET to sdk/download that takes no parameters and parses its reply into DownUrlBean.
 * Callers subclass it to handle the result, as StockMainFragment does.
 */
package com.selroza.stock.sdk.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.sdk.bean.DownUrlBean;

/**
 * 下载
 */
public class DownUrlRequest extends ApiRequest<DownUrlBean> {

    public DownUrlRequest(Context context) {
        super(context, false, false);
    }

    @Override
    public Class<DownUrlBean> getParserClass() {
        return DownUrlBean.class;
    }

    @Override
    public Object getRequest() {
        // Returns null because the call sends no parameters.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "sdk/download";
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
