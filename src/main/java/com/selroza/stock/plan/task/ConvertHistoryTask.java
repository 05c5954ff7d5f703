/*
 * Requests a page of a plan's conversions from plan/convertHistory by GET and parses the reply
 * into PlanConvertBean. The query carries planId, lastId and the page size as ps.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.plan.bean.PlanConvertBean;

/**
 * A page of a plan's conversions, after the conversion lastId (empty: from the newest).
 */
public class ConvertHistoryTask extends ApiRequest {

    private String planId;
    private String lastId;
    private int pageSize;

    public ConvertHistoryTask(Context context, boolean isShowProgress, String planId, String lastId, int pageSize) {
        super(context, isShowProgress, false);
        this.planId = planId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    public Class<PlanConvertBean> getParserClass() {
        return PlanConvertBean.class;
    }

    @Override
    public Object getRequest() {
        // String.format inserts the values as given, with no encoding, and a null id becomes the
        // text null. For example, planId 12, an empty lastId and size 20 give
        // planId=12&lastId=&ps=20.
        return String.format("planId=%s&lastId=%s&ps=%d", planId, lastId, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "plan/convertHistory";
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
