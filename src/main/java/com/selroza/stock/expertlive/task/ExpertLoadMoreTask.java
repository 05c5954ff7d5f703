/*
 * Fetches messages older than a cursor from zuhe/live/more and parses them into the same
 * ExpertLiveContentBean that the zuhe/live/content tasks return. It is the backward-paging
 * counterpart of ExpertContentTask and ExpertLiveContentTask.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * Older messages of an expert's live room, before bottomItemId.
 */
public class ExpertLoadMoreTask extends ApiRequest<ExpertLiveContentBean> {

    private String expertId;
    private String bottomItemId;

    public ExpertLoadMoreTask(Context context, String expertId, String bottomItemId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.expertId = expertId;
        this.bottomItemId = bottomItemId;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // The cursor goes under olderId, where the newer-page tasks use lastId. For bottomItemId
        // "900" the query is "expertId=42&olderId=900".
        return String.format("expertId=%s&olderId=%s", expertId, bottomItemId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/more";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelRequest(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
