package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertStartLiveBean;

/**
 * Renames the expert's running live.
 */
public class RenameLiveTask extends ApiRequest<ExpertStartLiveBean> {

    private String liveId;
    private String title;

    public RenameLiveTask(Context context, String liveId, String title) {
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
        return "zuhe/live/rename";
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
