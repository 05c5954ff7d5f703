/*
 * Builds a GET request to zuhe/live/fans for one page of an expert's fans and parses it into an
 * ExpertFansleBean. The caller chooses both the page number and the page size, and both go into
 * the query string with the expert id.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertFansleBean;

/**
 * A page of an expert's fans.
 */
public class ExpertFansTask extends ApiRequest<ExpertFansleBean> {

    private boolean isShowProgress;
    private int pageSize;
    private int pageNum;
    private String expertId;

    public ExpertFansTask(Context context, boolean isShowProgress, int pageSize, int pageNum, String expertId) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertFansleBean> getParserClass() {
        return ExpertFansleBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42", pageNum 2 and pageSize 20 the query is "expertId=42&p=2&ps=20".
        return String.format("expertId=%s&p=%d&ps=%d", expertId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/fans";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
