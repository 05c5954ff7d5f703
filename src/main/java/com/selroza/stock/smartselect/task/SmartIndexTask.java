/*
 * Makes a GET request to quantization/indicators/smart with an empty request value and parses the
 * reply into SmartIndexBean. startTask runs it and cancelTask cancels it through the base request.
 * Success goes to the empty onSuccess, which a caller overrides to receive the indexes.
 */
package com.selroza.stock.smartselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartIndexBean;

/**
 * The smart-selection indexes the stock search offers as filters. The answer goes to onSuccess.
 */
public class SmartIndexTask extends ApiRequest<SmartIndexBean> {

    private boolean isShowProgress;

    public SmartIndexTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
    }

    @Override
    public Class<SmartIndexBean> getParserClass() {
        return SmartIndexBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators/smart";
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
    protected void onExecSuccess(SmartIndexBean bean) {
        onSuccess(bean);
    }

    /**
     * Does nothing unless it is overridden; this class defines no failure hook.
     */
    public void onSuccess(SmartIndexBean bean) {
    }
}
