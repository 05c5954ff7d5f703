/*
 * Describes the GET request for the US ETF category list: no parameters, path
 * usMarket/etf/category, reply parsed into USEtfCategoryBean.
 */
package com.jd.jr.stock.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.USEtfCategoryBean;

/**
 * 美股ETF分类
 */
public class EtfCategoryTask extends ApiRequest {

    /**
     * Only showProgress is configurable; the request has no other input.
     */
    public EtfCategoryTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    @Override
    public Class getParserClass() {
        return USEtfCategoryBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "usMarket/etf/category";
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
