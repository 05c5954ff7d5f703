/*
 * Fetches an expert's detail from expert/detail with a GET on expertId and type, parsed into an
 * ExpertDetailBean. execTask starts the request and cancelTask stops it. A failure arrives in
 * onExecFault, which passes only the error code on to onLoadFailed, an empty hook that callers
 * override.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.ExpertDetailBean;

/**
 * An expert's package with its value history. A failure also reaches onLoadFailed with its code.
 */
public class ExpertDetailTask extends ApiRequest<ExpertDetailBean> {

    private boolean isShowProgress;
    private String expertId;
    private String type;

    public ExpertDetailTask(Context context, boolean isShowProgress, String expertId, String type) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.type = type;
    }

    @Override
    public Class<ExpertDetailBean> getParserClass() {
        return ExpertDetailBean.class;
    }

    @Override
    public Object getRequest() {
        // A null expertId or type is written as the text "null".
        return String.format("expertId=%s&type=%s", expertId, type);
    }

    @Override
    public String getServerUrl() {
        return "expert/detail";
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

    public void execTask() {
        exec();
    }

    /**
     * The error message is dropped and only the code goes on, so callers that branch on a failure
     * must read it in onLoadFailed.
     */
    @Override
    protected void onExecFault(String code, String errorMessage) {
        onLoadFailed(code);
    }

    public void onLoadFailed(String errCode) {
    }
}
