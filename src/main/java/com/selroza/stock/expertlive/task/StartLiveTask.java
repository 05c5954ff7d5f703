package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertStartLiveBean;

/**
 * Starts a live of the expert under a title.
 */
public class StartLiveTask extends ApiRequest<ExpertStartLiveBean> {

    private String liveId;
    private String title;

    public StartLiveTask(Context context, String liveId, String title) {
        super(context, true, false);
        this.liveId = liveId;
        this.title = title;
    }

    @Override
    public Class<ExpertStartLiveBean> getParserClass() {
        return ExpertStartLiveBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("liveId=%s&title=%s", liveId, title);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/start";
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
