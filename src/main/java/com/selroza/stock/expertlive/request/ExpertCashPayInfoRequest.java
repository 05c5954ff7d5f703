/*
 * Queries horn/checkPayStatus with a GET carrying a money amount and parses the reply as
 * ExpertCashPayInfoBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertCashPayInfoBean;

public class ExpertCashPayInfoRequest extends ApiRequest<ExpertCashPayInfoBean> {

    /**
     * Kept as a string and inserted verbatim into the query, so any formatting of the amount, such
     * as its decimal places, has to be done by the caller.
     */
    private String money;

    public ExpertCashPayInfoRequest(Context context, String money) {
        super(context, true, false);
        this.money = money;
    }

    @Override
    public Class<ExpertCashPayInfoBean> getParserClass() {
        return ExpertCashPayInfoBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("money=%s", money);
    }

    @Override
    public String getServerUrl() {
        return "horn/checkPayStatus";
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
