/*
 * Declares a GET to ashare/detail/celv for one stock, with the reply parsed into
 * RelateStrategyBean. The query shape matches RelateNrRequest, and only the endpoint and bean
 * differ.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.RelateStrategyBean;

public class RelateStrategyRequest extends ApiRequest<RelateStrategyBean> {

    private String stockCode;

    /**
     * isLogin is passed straight to ApiRequest; this class does not read it.
     */
    public RelateStrategyRequest(Context mContext, boolean isLogin, String stockCode) {
        super(mContext, isLogin);
        this.stockCode = stockCode;
    }

    @Override
    public Class<RelateStrategyBean> getParserClass() {
        return RelateStrategyBean.class;
    }

    @Override
    public Object getRequest() {
        return buildRelateStrategyQuery();
    }

    public String buildRelateStrategyQuery() {
        StringBuilder sb = new StringBuilder();
        // stockCode "X" gives "stockCode=X"; a null code is appended as "stockCode=null".
        sb.append("stockCode=").append(stockCode);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "ashare/detail/celv";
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
