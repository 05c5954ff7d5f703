/*
 * Requests one page of plans of a given type from plan/list by GET. The reply is parsed into
 * PlanSortListBean, which also carries the VIP introduction shown above the list.
 */
package com.selroza.stock.plan.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.plan.bean.PlanSortListBean;

/**
 * One page of the plans of a kind (type 1, 2, ...).
 */
public class PlanListTask extends ApiRequest {

    private String type;
    private int pageNum;
    private int pageSize;

    public PlanListTask(Context context, boolean isShowProgress, String type, int pageNum, int pageSize) {
        super(context, isShowProgress, false);
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<PlanSortListBean> getParserClass() {
        return PlanSortListBean.class;
    }

    @Override
    public Object getRequest() {
        // The type is sent as the text given. For example, type "1", page 2 and size 10 give
        // type=1&p=2&ps=10.
        return String.format("type=%s&p=%d&ps=%d", type, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "plan/list";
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
