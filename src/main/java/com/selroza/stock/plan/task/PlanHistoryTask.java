/*
 * Requests a page of an expert's plans from plan/history by GET and parses it into
 * PlanHistoryBean. The query carries the pin, the plan to leave out, the last id seen, and both
 * the page number p and the page size ps.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.plan.bean.PlanHistoryBean;

/**
 * The expert's (pin) other plans, the plan planId left out.
 */
public class PlanHistoryTask extends ApiRequest {

    private String pin;
    private String planId;
    private String lastId;
    private int pageNum;
    private int pageSize;

    public PlanHistoryTask(Context context, boolean isShowProgress, String pin, String planId, String lastId, int pageNum, int pageSize) {
        super(context, isShowProgress, false);
        this.pin = pin;
        this.planId = planId;
        this.lastId = lastId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<PlanHistoryBean> getParserClass() {
        return PlanHistoryBean.class;
    }

    @Override
    public Object getRequest() {
        // ExpertPlanSummaryFragment passes an empty planId and lastId with page 1 of 20, which
        // gives pin=<id>&planId=&lastId=&p=1&ps=20.
        return String.format("pin=%s&planId=%s&lastId=%s&p=%d&ps=%d", pin, planId, lastId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "plan/history";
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
