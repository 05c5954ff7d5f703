/*
 * Starts a live for the expert by sending liveId and a title to zuhe/live/start, and parses the
 * answer into an ExpertStartLiveBean. Its request is built the same way as RenameLiveTask's, with
 * only the endpoint differing.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertStartLiveBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a live of the expert under a title.
 */
public class StartLiveTask extends ApiRequest<ExpertStartLiveBean> {

    private String liveId;
    private String title;

    public StartLiveTask(Context context, String liveId, String title) {
        // Passes true in the flag slot that other tasks fill from isShowProgress.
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
        // A map, so an "&" in the title stays in it.
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("title", title);
        return params;
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/start";
    }

    @Override
    public String getRequestType() {
        // The method stays get even though the parameters are a map, the same as in
        // RenameLiveTask.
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
