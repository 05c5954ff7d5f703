/*
 * Describes a GET request to usstockdetail/etfSameCategory, which lists the ETFs of the same
 * category as the given one, parsed into USStockETFSameCategoryBean. Its overrides give ApiRequest
 * the path, the query and the parser, and HTTPS is not forced.
 */
package com.jd.jr.stock.market.detail.us.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.usstocks.bean.USStockETFSameCategoryBean;

/**
 * 美股ETF详情：同类ETF，按股票的 unicode 请求
 */
public class USStockETFSameCategoryTask extends ApiRequest {
    private String code;

    public USStockETFSameCategoryTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return USStockETFSameCategoryBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "unicode=" with an empty value.
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/etfSameCategory";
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
