/*
 * Fetches a page of a live room's messages from zuhe/live/content, the same endpoint
 * ExpertContentTask calls, with expertId and lastId. Unlike that task, it adds no disclaimer item
 * and exposes no loading listener.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * The messages of an expert's live room after lastItemId (empty: the newest).
 */
public class ExpertLiveContentTask extends ApiRequest<ExpertLiveContentBean> {

    private String lastItemId;
    private String expertId;

    public ExpertLiveContentTask(Context context, String lastItemId, String expertId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.lastItemId = lastItemId;
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // The parameters are written expertId first even though the constructor takes lastItemId
        // first. An empty lastItemId gives "expertId=42&lastId=", the newest page.
        return String.format("expertId=%s&lastId=%s", expertId, lastItemId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/content";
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
