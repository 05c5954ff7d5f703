/*
 * Defines a parameterless GET call to huitou/category; the response is parsed as
 * StrategyStatusCategoryBean.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.investadviser.bean.StrategyStatusCategoryBean;

public class StrategyStatusCategoryRequest extends ApiRequest<StrategyStatusCategoryBean> {

    public StrategyStatusCategoryRequest(Context context) {
        // Passes true as the status argument, unlike the home head request, which takes none from
        // its caller.
        super(context, true, false);
    }


    @Override
    public Class<StrategyStatusCategoryBean> getParserClass() {
        return StrategyStatusCategoryBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "huitou/category";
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
