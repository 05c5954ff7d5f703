/*
 * Defines a GET call to huitou/subList that pages strategies, parsed as HtStrategyNewBean like the
 * category list, but with true as the third constructor argument.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.investadviser.bean.HtStrategyNewBean;

public class StrategySubListRequest extends ApiRequest<HtStrategyNewBean> {

    private String type;
    private int pageSize, pageNo;

    public StrategySubListRequest(Context context, boolean status, String type, int pageSize, int pageNo) {
        super(context, status, true);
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
        // The type argument goes under the status key. Type 1, size 10 and page 2 give
        // status=1&pageSize=10&pageNo=2.
        return String.format("status=%s&pageSize=%s&pageNo=%s", type, pageSize, pageNo);
    }

    @Override
    public String getServerUrl() {
        return "huitou/subList";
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
