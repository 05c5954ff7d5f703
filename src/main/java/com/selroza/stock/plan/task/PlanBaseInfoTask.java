/*
 * Requests a plan and the expert who made it from plan/baseInfo by GET, with the user's pin and
 * the plan id, and parses the reply into PlanBaseInfoBean.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.plan.bean.PlanBaseInfoBean;

/**
 * A plan and its expert.
 */
public class PlanBaseInfoTask extends ApiRequest {

    private String pin;
    private String planId;

    public PlanBaseInfoTask(Context context, boolean isShowProgress, String pin, String planId) {
        super(context, isShowProgress, false);
        this.pin = pin;
        this.planId = planId;
    }

    @Override
    public Class<PlanBaseInfoBean> getParserClass() {
        return PlanBaseInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, pin abc and plan 7 give pin=abc&planId=7. The values are inserted as given,
        // without URL encoding.
        return String.format("pin=%s&planId=%s", pin, planId);
    }

    @Override
    public String getServerUrl() {
        return "plan/baseInfo";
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
