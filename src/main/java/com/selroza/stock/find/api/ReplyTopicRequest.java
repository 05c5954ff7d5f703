/*
 * Sends a reply to a community topic as a GET, with its parameters given as a map rather than a
 * query string. The content is passed as given, with no ContentCodec step. The reply is parsed
 * into NewDiscussionReplyAddBean without further processing.
 */
package com.selroza.stock.find.api;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.stock.find.bean.NewDiscussionReplyAddBean;
import com.jd.jr.stock.frame.task.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复讨论区内容
 */
public class ReplyTopicRequest extends ApiRequest<NewDiscussionReplyAddBean> {

    /**
     * 讨论区id
     */
    private String topicId;

    /**
     * 回复id
     */
    private String revertId;

    /**
     * 回复内容
     */
    private String content;

    /**
     * Passes true as the base constructor's third argument and stores the content string
     * unchanged.
     */
    public ReplyTopicRequest(Context context, boolean showLoading, String topicId, String revertId, String content) {
        super(context, showLoading, true);
        this.topicId = topicId;
        this.content = content;
        this.revertId = revertId;
    }

    @Override
    public Class<NewDiscussionReplyAddBean> getParserClass() {
        return NewDiscussionReplyAddBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    public String getServerUrl() {
        return "community/replyTopic.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public Map<String, String> buildParams() {
        // A map, so an "&" in the reply stays in it. A null or empty revertId leaves the revertId
        // parameter out entirely rather than sending it empty.
        Map<String, String> params = new HashMap<>();
        // A null topicId or content is still put into the map, as a null value, since HashMap
        // accepts null values.
        params.put("topicId", topicId);
        params.put("content", content);
        if (!TextUtils.isEmpty(revertId)) {
            params.put("revertId", revertId);
        }
        return params;
    }

}
