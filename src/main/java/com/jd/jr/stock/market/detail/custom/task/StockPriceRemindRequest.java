/*
 * Declares a GET to remind/query for one stock, with the reply parsed into StockPriceRemindBean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockPriceRemindBean;

public class StockPriceRemindRequest extends ApiRequest<StockPriceRemindBean> {

    private String stockCode;

    public StockPriceRemindRequest(Context mContext, boolean isLogin, String stockCode) {
        super(mContext, isLogin);
        // isLogin is passed straight to ApiRequest; this class does not read it.
        this.stockCode = stockCode;
    }

    @Override
    public Class<StockPriceRemindBean> getParserClass() {
        return StockPriceRemindBean.class;
    }


    @Override
    public Object getRequest() {
        return buildPriceRemindQuery();
    }

    public String buildPriceRemindQuery() {
        // String.format with %s gives "stockCode=X" for "X", and "stockCode=null" when the code is
        // null.
        return String.format("stockCode=%s", stockCode);
    }

    @Override
    public String getServerUrl() {
        return "remind/query";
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
