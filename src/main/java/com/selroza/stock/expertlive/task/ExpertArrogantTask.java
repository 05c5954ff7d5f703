/*
 * Builds a GET request to zuhe/live/rewardRank for one page of an expert's reward ranking and
 * parses it into an ExpertArrogantBean. ExpertArrogantAdapter takes that bean's ArrogantBean
 * entries as its item type. The caller picks the page number, and the page size is fixed.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertArrogantBean;

/**
 * A page of the users who rewarded an expert most.
 */
public class ExpertArrogantTask extends ApiRequest<ExpertArrogantBean> {

    private boolean isShowProgress;
    private int pageNum;
    private String expertId;

    public ExpertArrogantTask(Context context, boolean isShowProgress, int pageNum, String expertId) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.pageNum = pageNum;
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertArrogantBean> getParserClass() {
        return ExpertArrogantBean.class;
    }

    @Override
    public Object getRequest() {
        // The page size is fixed at 20 here, while ExpertFansTask takes it as an argument. For
        // expertId "42" and pageNum 3 the query is "expertId=42&p=3&ps=20".
        return String.format("expertId=%s&p=%d&ps=20", expertId, pageNum);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/rewardRank";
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
