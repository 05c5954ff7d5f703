/*
 * Asks expert/type for one expert's kind and hands the parsed ExpertTypeBean to the onSuccess and
 * onFailure hooks. The path is: startTask calls exec, then the base class calls onExecSuccess or
 * onExecFault, and each forwards to its hook. Both hooks are empty here, so a caller must override
 * them, for example with an anonymous subclass, to receive the answer.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertTypeBean;

/**
 * The kind of an expert (live room, strategies, plans), which picks the expert page's tabs. Answers go to onSuccess or onFailure.
 */
public class ExpertTypeTask extends ApiRequest<ExpertTypeBean> {

    private String expertId;

    public ExpertTypeTask(Context context, String expertId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertTypeBean> getParserClass() {
        return ExpertTypeBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "expert/type";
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

    public void startTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(ExpertTypeBean bean) {
        // Forwards to onSuccess so that a subclass can override a public method instead of the
        // protected base callback.
        onSuccess(bean);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        // The error text from the base class goes to onFailure unchanged.
        onFailure(errorMessage);
    }

    /**
     * Empty by default; unless this is overridden, a successful answer is dropped.
     */
    public void onSuccess(ExpertTypeBean bean) {
    }

    public void onFailure(String errorMsg) {
    }
}
