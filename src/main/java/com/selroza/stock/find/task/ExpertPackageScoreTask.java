/*
 * Fetches an expert's package scores from expert/package/score with a GET on expertId, parsed into
 * an ExpertPackageScoreBean. The class adds cancelTask but no start method or result hook of its
 * own.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.ExpertPackageScoreBean;

/**
 * The scores of an expert's package.
 */
public class ExpertPackageScoreTask extends ApiRequest<ExpertPackageScoreBean> {

    private boolean isShowProgress;
    private String expertId;

    public ExpertPackageScoreTask(Context context, boolean isShowProgress, String expertId) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertPackageScoreBean> getParserClass() {
        return ExpertPackageScoreBean.class;
    }

    @Override
    public Object getRequest() {
        // A null expertId is written as the text "null".
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "expert/package/score";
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
