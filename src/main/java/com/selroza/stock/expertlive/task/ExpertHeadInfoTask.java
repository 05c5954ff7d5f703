/*
 * Builds a GET request to zuhe/live/head for the header data of an expert's live room and parses
 * it into an ExpertHeadInfoBean. It differs from most tasks here in that it offers cancelRequest
 * rather than cancelTask.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;

/**
 * The head of an expert's live room: the expert and the room.
 */
public class ExpertHeadInfoTask extends ApiRequest<ExpertHeadInfoBean> {

    private String expertId;

    public ExpertHeadInfoTask(Context context, String expertId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<ExpertHeadInfoBean> getParserClass() {
        return ExpertHeadInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42" the query is "expertId=42".
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/head";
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
