/*
 * Declares a GET to ashare/detail/niuren for one stock, with the reply parsed into RelateNrBean.
 * The query is built from stockCode alone.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.market.detail.custom.bean.RelateNrBean;

public class RelateNrRequest extends ApiRequest<RelateNrBean> {

    private String stockCode;

    /**
     * isLogin is passed straight to ApiRequest; this class does not read it.
     */
    public RelateNrRequest(Context mContext, boolean isLogin, String stockCode) {
        super(mContext, isLogin);
        this.stockCode = stockCode;
    }

    @Override
    public Class<RelateNrBean> getParserClass() {
        return RelateNrBean.class;
    }

    @Override
    public Object getRequest() {
        return buildRelateNrQuery();
    }

    public String buildRelateNrQuery() {
        StringBuilder sb = new StringBuilder();
        // stockCode "X" gives "stockCode=X"; the value goes in without encoding.
        sb.append("stockCode=").append(stockCode);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "ashare/detail/niuren";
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
