/*
 * Loads one theme's detail by code with a GET to "affair/detail". The parsed ThemeDetailBean wraps
 * a single ThemeBean along with its related stocks, and getRequest simply returns buildQuery.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.ThemeDetailBean;

/**
 * 专题详情接口
 */

public class ThemeDetailRequest extends ApiRequest<ThemeDetailBean> {

    private String code;

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public ThemeDetailRequest(Context context, boolean usedCache, String code) {
        super(context, usedCache);
        this.code = code;
    }

    @Override
    public Class<ThemeDetailBean> getParserClass() {
        return ThemeDetailBean.class;
    }

    public String buildQuery() {
        // Produces "code=<code>". A null code is formatted as "null", and the value is not
        // URL-encoded.
        return String.format("code=%s", code);
    }

    @Override
    public String getServerUrl() {
        return "affair/detail";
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
