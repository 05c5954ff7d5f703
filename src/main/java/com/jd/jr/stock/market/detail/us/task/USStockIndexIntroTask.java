/*
 * Describes a GET request to usstockdetail/indexIntro for an index's introduction, whose reply is
 * parsed into USStockIndexIntroBean. Its overrides give ApiRequest the path, the query and the
 * parser, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockIndexIntroBean;

/**
 * 美股指数详情：指数简介（键值对），按股票的 unicode 请求
 */
public class USStockIndexIntroTask extends ApiRequest {
    private String code;

    public USStockIndexIntroTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockIndexIntroBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "unicode=" with an empty value.
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/indexIntro";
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
