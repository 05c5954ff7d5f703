/*
 * Describes a GET call to newUser/recommendNiuren with no request object, parsed into
 * RecommendNiurenBean. Both result hooks are empty here, so the reply goes nowhere unless a
 * subclass overrides them.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.RecommendNiurenBean;

/**
 * The experts recommended to a new user to follow.
 */
public class RecommendNiurenTask extends ApiRequest<RecommendNiurenBean> {

    public RecommendNiurenTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    @Override
    public Class<RecommendNiurenBean> getParserClass() {
        return RecommendNiurenBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "newUser/recommendNiuren";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Empty: a success does nothing unless overridden.
     */
    @Override
    public void onExecSuccess(RecommendNiurenBean result) {
    }

    /**
     * A failure brings both a code and a message; both are ignored here.
     */
    @Override
    public void onExecFault(String code, String errorMessage) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
