/*
 * Declares a GET to usstockdetail/stockListByM_V2 whose reply is parsed into
 * MarketStockListByMBean. getRequest hands over the query string from buildMarketListQuery.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.market.bean.MarketStockListByMBean;

public class MarketStockListRequest extends ApiRequest<MarketStockListByMBean> {
    private String uniqueCode;
    /**
     * Sent as a number, unlike the String sortWord kept by StockDetailState.
     */
    private int sortWord;

    public MarketStockListRequest(Context mContext, boolean isLogin, String uniqueCode, int sortWord) {
        super(mContext, isLogin);
        this.uniqueCode = uniqueCode;
        this.sortWord = sortWord;
    }


    @Override
    public Class<MarketStockListByMBean> getParserClass() {
        return MarketStockListByMBean.class;
    }

    @Override
    public Object getRequest() {
        return buildMarketListQuery();
    }

    public String buildMarketListQuery() {
        StringBuilder sb = new StringBuilder();
        // Page size is fixed at 100, so uniqueCode "X" and sortWord 2 give
        // "uniqueCode=X&sortWord=2&pageSize=100". Values are appended as given, without encoding.
        sb.append("uniqueCode=").append(uniqueCode)
                .append("&sortWord=").append(sortWord)
                .append("&pageSize=").append(100);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/stockListByM_V2";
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
