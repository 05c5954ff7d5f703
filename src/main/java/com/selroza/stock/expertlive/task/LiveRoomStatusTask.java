/*
 * Asks zuhe/room/live/status whether an expert's room is live and parses the answer into a
 * LiveRoomStatusBean. The expert id is the only input.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;

/**
 * Whether the expert's room is live now.
 */
public class LiveRoomStatusTask extends ApiRequest<LiveRoomStatusBean> {

    private boolean isShowProgress;
    private String expertId;

    public LiveRoomStatusTask(Context context, boolean isShowProgress, String expertId) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
    }

    @Override
    public Class<LiveRoomStatusBean> getParserClass() {
        return LiveRoomStatusBean.class;
    }

    @Override
    public Object getRequest() {
        // The server names this parameter packageId, so the expert id is sent under that name:
        // "packageId=42".
        return String.format("packageId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/room/live/status";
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
