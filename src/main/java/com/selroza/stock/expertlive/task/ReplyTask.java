/*
 * Posts one message to a live room as a form to zuhe/live/reply and parses the answer into an
 * ExpertLiveContentBean of messages. The six-argument constructor covers text-only posts by
 * delegating with an empty picUrl. getRequest builds the form at send time and replaces every null
 * field with an empty string. execTask and startTask both just call exec, so a caller may use
 * either.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a message (text or a picture) in an expert's live room. cursor is the newest message
 * the user has, so the answer brings the messages after it, the new one included; type tells who
 * writes ("0" the expert, else a guest).
 */
public class ReplyTask extends ApiRequest<ExpertLiveContentBean> {

    private String expertId;
    private String cursor;
    private String content;
    private String picUrl;
    private String type;
    private String extra;

    public ReplyTask(Context context, String expertId, String cursor, String content, String type, String extra) {
        // The text-only form: it delegates with picUrl "" so the picture field is always present.
        this(context, expertId, cursor, content, "", type, extra);
    }

    public ReplyTask(Context context, String expertId, String cursor, String content, String picUrl, String type, String extra) {
        // Passes true in the flag slot that other tasks fill from isShowProgress.
        super(context, true, false);
        this.expertId = expertId;
        this.cursor = cursor;
        this.content = content;
        this.picUrl = picUrl;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public Class<ExpertLiveContentBean> getParserClass() {
        return ExpertLiveContentBean.class;
    }

    @Override
    public Object getRequest() {
        // Every null is sent as "", so the form always carries all six keys. A guest post with
        // cursor null and content "hi" sends lastId="" and content="hi".
        Map<String, String> form = new HashMap<>();
        form.put("expertId", expertId == null ? "" : expertId);
        form.put("lastId", cursor == null ? "" : cursor);
        form.put("content", content == null ? "" : content);
        form.put("picUrl", picUrl == null ? "" : picUrl);
        form.put("type", type == null ? "" : type);
        form.put("extra", extra == null ? "" : extra);
        return form;
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/reply";
    }

    @Override
    public String getRequestType() {
        // This is the only task here that posts a form; the rest use get.
        return "post-form";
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

    public void startTask() {
        exec();
    }
}
