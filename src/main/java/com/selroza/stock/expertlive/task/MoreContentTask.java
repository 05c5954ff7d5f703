/*
 * Fetches one kind of room message older than a cursor from zuhe/live/more and parses it into an
 * ExpertLiveContentBean. It pairs with LiveContentTask in the same way ExpertLoadMoreTask pairs
 * with the untyped content tasks. execTask starts the request.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * The room's messages older than olderCursor, of one kind.
 */
public class MoreContentTask extends ApiRequest<ExpertLiveContentBean> {

    private boolean isShowProgress;
    private String expertId;
    private String olderCursor;
    private String contentType;

    public MoreContentTask(Context context, boolean isShowProgress, String expertId, String olderCursor, String contentType) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.olderCursor = olderCursor;
        this.contentType = contentType;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42", olderCursor "900" and type "1" the query is
        // "expertId=42&olderId=900&type=1". Unlike LiveContentTask, it sends no channelId.
        return String.format("expertId=%s&olderId=%s&type=%s", expertId, olderCursor, contentType);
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

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    public void execTask() {
        exec();
    }
}
