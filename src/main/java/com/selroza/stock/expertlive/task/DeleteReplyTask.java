/*
 * Builds a GET request to zuhe/live/deleteReply whose query carries one reply id, and parses the
 * answer into a SimpleBean. The base ApiRequest reads the overridden getters to make the call, and
 * cancelTask only forwards to execCancel.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.SimpleBean;

/**
 * Deletes one of the user's replies in a live room.
 */
public class DeleteReplyTask extends ApiRequest<SimpleBean> {

    private String replyId;

    public DeleteReplyTask(Context context, String replyId) {
        // Passes true in the flag slot that other tasks here fill from their isShowProgress
        // argument.
        super(context, true, false);
        this.replyId = replyId;
    }

    @Override
    public Class<SimpleBean> getParserClass() {
        return SimpleBean.class;
    }

    @Override
    public Object getRequest() {
        // For replyId "77" the query is "id=77"; a null id is formatted as the text "null".
        return String.format("id=%s", replyId);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/deleteReply";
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
