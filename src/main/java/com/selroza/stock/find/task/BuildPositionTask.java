/*
 * Posts the stocks string and reason as form fields to expert/package/build and parses the answer
 * into a BuildPositionBackBean. executeTask starts the request and cancelTask stops it through
 * execCancel. On success, onExecSuccess hands the bean to onSuccess, which is empty here, so
 * callers override it to read the package id held in data.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.BuildPositionBackBean;

/**
 * Builds the expert's first positions: stocks as "code$weight|code$weight", with the reason. The answer goes to onSuccess.
 */
public class BuildPositionTask extends ApiRequest<BuildPositionBackBean> {

    private boolean isShowProgress;
    private String stocks;
    private String reason;

    public BuildPositionTask(Context context, boolean isShowProgress, String stocks, String reason) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.stocks = stocks;
        this.reason = reason;
    }

    @Override
    public Class<BuildPositionBackBean> getParserClass() {
        return BuildPositionBackBean.class;
    }

    @Override
    public Object getRequest() {
        // A new field map is built on each call from the values given to the constructor.
        return form();
    }

    @Override
    public String getServerUrl() {
        return "expert/package/build";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    public void executeTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(BuildPositionBackBean bean) {
        onSuccess(bean);
    }

    /**
     * Empty hook for subclasses; it receives the parsed answer after every successful request.
     */
    public void onSuccess(BuildPositionBackBean bean) {
    }

    /**
     * A null stocks or reason is sent as an empty field, so both keys are always present in the
     * form.
     */
    private java.util.Map<String, String> form() {
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("stocks", stocks == null ? "" : stocks);
        form.put("reason", reason == null ? "" : reason);
        return form;
    }
}
