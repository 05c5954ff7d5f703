/*
 * Requests from plan/tkNum by GET, keyed by the plan's sku, how many of the plan's paid items the
 * user has bought and how many there are in all. The reply is parsed into PlanTkNumBean.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.plan.bean.PlanTkNumBean;

/**
 * How many of the plan's (sku) paid items the user has bought.
 */
public class TkNumTask extends ApiRequest {

    private String sku;

    public TkNumTask(Context context, boolean isShowProgress, String sku) {
        super(context, isShowProgress, false);
        this.sku = sku;
    }

    @Override
    public Class<PlanTkNumBean> getParserClass() {
        return PlanTkNumBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, sku 100 gives sku=100. Both counts come back as text, not numbers.
        return String.format("sku=%s", sku);
    }

    @Override
    public String getServerUrl() {
        return "plan/tkNum";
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
