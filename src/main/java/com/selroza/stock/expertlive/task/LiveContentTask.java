/*
 * Fetches a page of one kind of room message, newer than a cursor, from zuhe/live/content. The
 * query adds a type and a channel to what ExpertLiveContentTask sends. The channel is optional:
 * setChannelId must be called before the request is built, because getRequest reads channelId at
 * that point. execTask starts the request.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * The room's messages newer than newerCursor (empty: the newest page), of one kind.
 */
public class LiveContentTask extends ApiRequest<ExpertLiveContentBean> {

    private boolean isShowProgress;
    private String expertId;
    private String newerCursor;
    private String contentType;
    /**
     * Not set by the constructor; it stays null until setChannelId is called.
     */
    private String channelId;

    public LiveContentTask(Context context, boolean isShowProgress, String expertId, String newerCursor, String contentType) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.newerCursor = newerCursor;
        this.contentType = contentType;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // Only channelId is null-guarded, so a missing channel is sent as "channelId=". For
        // expertId "42", an empty cursor and type "1", with no channel set, the query is
        // "expertId=42&lastId=&type=1&channelId=".
        return String.format("expertId=%s&lastId=%s&type=%s&channelId=%s", expertId, newerCursor, contentType, channelId == null ? "" : channelId);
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

    public void execTask() {
        exec();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
