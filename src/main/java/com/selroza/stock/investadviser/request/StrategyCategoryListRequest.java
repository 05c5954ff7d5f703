/*
 * Defines a GET call to huitou/categoryList that pages strategies of one type; the response is
 * parsed as HtStrategyNewBean.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.investadviser.bean.HtStrategyNewBean;

public class StrategyCategoryListRequest extends ApiRequest<HtStrategyNewBean> {

    private String type;
    private int pageSize, pageNo;

    public StrategyCategoryListRequest(Context context, boolean status, String type, int pageSize, int pageNo) {
        super(context, status, false);
        this.type = type;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    @Override
    public Class<HtStrategyNewBean> getParserClass() {
        return HtStrategyNewBean.class;
    }

    @Override
    public Object getRequest() {
        // %s also formats the ints. Type "a", size 20 and page 1 give type=a&pageSize=20&pageNo=1,
        // and a null type is sent as the text null.
        return String.format("type=%s&pageSize=%s&pageNo=%s", type, pageSize, pageNo);
    }

    @Override
    public String getServerUrl() {
        return "huitou/categoryList";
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
