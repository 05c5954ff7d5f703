/*
 * Defines a parameterless GET call to huitou/strategyHead; the response is parsed as
 * StrategyHomeListHeadBean.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.investadviser.bean.StrategyHomeListHeadBean;

public class StrategyHomeListHeadRequest extends ApiRequest<StrategyHomeListHeadBean> {

    public StrategyHomeListHeadRequest(Context context) {
        super(context, false, false);
    }


    @Override
    public Class<StrategyHomeListHeadBean> getParserClass() {
        return StrategyHomeListHeadBean.class;
    }

    @Override
    public Object getRequest() {
        // No parameters are needed, so the query is empty.
        return "";
    }

    @Override
    public String getServerUrl() {
        return "huitou/strategyHead";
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
