/*
 * Describes a GET request for a profit statement. The overrides give the path, a query with the
 * stock code and the report period, and StockProfitBean as the parse class. The caller decides
 * whether a loading indicator shows.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockProfitBean;

/**
 * 利润表: the same parameters as StockCashRequest (code and the report period q).
 */
public class ProfitTask extends ApiRequest {

    private String code, query;

    public ProfitTask(Context context, boolean showLoading, String code, String query) {
        super(context, showLoading);
        this.code = code;
        this.query = query;
    }

    @Override
    public Class getParserClass() {
        return StockProfitBean.class;
    }

    @Override
    public Object getRequest() {
        // With code "600000" and query "2", this yields "code=600000&q=2". A null value becomes
        // the text "null".
        return "code=" + code + "&q=" + query;
    }

    @Override
    public String getServerUrl() {
        return "sInfo/profit";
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
