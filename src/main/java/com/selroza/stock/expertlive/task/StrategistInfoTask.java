/*
 * Fetches a strategist's profile from huitou/strategist and parses it into a StrategistInfoBean. A
 * page hears the running state through setCallback, which registers an HttpCallbacks.Callback as
 * the base class's exec-state listener. That registration should happen before execTask or
 * startTask runs, or the first state change can be missed. Both start methods just call exec.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.expertlive.bean.StrategistInfoBean;

/**
 * A strategist's profile.
 */
public class StrategistInfoTask extends ApiRequest<StrategistInfoBean> {

    private boolean isShowProgress;
    private String expertId;

    public StrategistInfoTask(Context context, boolean isShowProgress, String expertId) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
    }

    @Override
    public Class<StrategistInfoBean> getParserClass() {
        return StrategistInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42" the query is "expertId=42".
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "huitou/strategist";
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

    /** The page hears the request's running state (HttpCallbacks.Callback is an ExecStateListener). */
    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void startTask() {
        exec();
    }
}
