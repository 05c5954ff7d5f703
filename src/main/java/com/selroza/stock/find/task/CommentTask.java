/*
 * Posts a reply in an expert's live room as the form fields expertId, replyId, lastId and content
 * to zuhe/live/comment, and parses the answer as an ExpertLiveContentBean. execTask starts the
 * request and cancelTask stops it.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * Answers a message of an expert's live room; the answer brings the messages after cursor, the new one included.
 */
public class CommentTask extends ApiRequest<ExpertLiveContentBean> {

    private boolean isShowProgress;
    private String expertId;
    private String replyId;
    /**
     * Sent under the field name lastId; the answer carries the messages after it.
     */
    private String cursor;
    private String content;

    public CommentTask(Context context, boolean isShowProgress, String expertId, String replyId, String cursor, String content) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.replyId = replyId;
        this.cursor = cursor;
        this.content = content;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        return form();
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/comment";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    /**
     * The starter is named execTask here, while BuildPositionTask and CombinationInfoTask name
     * theirs executeTask.
     */
    public void execTask() {
        exec();
    }

    /**
     * Each null value is sent as an empty string, so all four keys are always present in a freshly
     * built map.
     */
    private java.util.Map<String, String> form() {
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("expertId", expertId == null ? "" : expertId);
        form.put("replyId", replyId == null ? "" : replyId);
        form.put("lastId", cursor == null ? "" : cursor);
        form.put("content", content == null ? "" : content);
        return form;
    }
}
