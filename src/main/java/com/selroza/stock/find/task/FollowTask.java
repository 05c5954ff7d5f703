/*
 * Follows or unfollows a target with one GET. The followed flag chooses the URL, while the query
 * is the same either way. startTask starts the request and cancelTask stops it. A success goes
 * through onExecSuccess to onSuccess; a failure calls both onFailed overloads, the one with the
 * message first. All three hooks are empty here and meant to be overridden.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Follows an expert, or stops following when followed. The answer goes to onSuccess, a failure to onFailed.
 */
public class FollowTask extends ApiRequest<BaseBean> {

    private boolean isShowProgress;
    private String targetId;
    /**
     * The current state: true sends the request to cancelAtt, so the call unfollows, and false
     * sends it to att.
     */
    private boolean followed;
    private String source;

    public FollowTask(Context context, boolean isShowProgress, String targetId, boolean followed, String source) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.targetId = targetId;
        this.followed = followed;
        this.source = source;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // targetId is sent twice, as followed and as code, with attentionType fixed at 14. For id
        // "abc" and the empty source BaseExpertDetailTask gives, the query is
        // "followed=abc&code=abc&attentionType=14&source="; a null source would be written as
        // "null".
        return String.format("followed=%s&code=%s&attentionType=14&source=%s", targetId, targetId, source);
    }

    @Override
    public String getServerUrl() {
        return followed ? "pay/attention/cancelAtt" : "pay/attention/att";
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
    protected void onExecSuccess(BaseBean bean) {
        onSuccess(bean);
    }

    /**
     * Both overloads run on every failure, message first, so a subclass can override either one.
     */
    @Override
    protected void onExecFault(String errorMessage) {
        onFailed(errorMessage);
        onFailed();
    }

    public void onSuccess(BaseBean bean) {
    }

    public void onFailed(String message) {
    }

    public void onFailed() {
    }
}
