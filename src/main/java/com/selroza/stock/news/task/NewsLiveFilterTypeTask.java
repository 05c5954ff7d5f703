/*
 * Loads the groups of labels that filter the global live news, with a GET to news/live/filterTypes
 * that has no parameters, and parses them into NewsLiveFilterTypeBean. Callers subclass it to fill
 * in the empty onExecSuccess. They can register a state listener through setCallback before
 * calling load, and cancelLoad stops the request.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.http.TaskStateObserver;
import com.selroza.stock.news.bean.NewsLiveFilterTypeBean;

/**
 * The groups of labels the global live news can be filtered by; the answer goes to onExecSuccess.
 */
public class NewsLiveFilterTypeTask extends ApiRequest<NewsLiveFilterTypeBean> {

    public NewsLiveFilterTypeTask(Context context, boolean isShowProgress, boolean isShowErrorMessage) {
        super(context, isShowProgress, isShowErrorMessage);
    }

    /**
     * Does nothing here, so the answer is lost unless a subclass overrides this.
     */
    @Override
    public void onExecSuccess(NewsLiveFilterTypeBean bean) {
    }

    public void setCallback(TaskStateObserver.Listener callback) {
        setOnTaskExecStateListener(callback);
    }

    public void load() {
        exec();
    }

    public boolean cancelLoad(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public Class<NewsLiveFilterTypeBean> getParserClass() {
        return NewsLiveFilterTypeBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "news/live/filterTypes";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
