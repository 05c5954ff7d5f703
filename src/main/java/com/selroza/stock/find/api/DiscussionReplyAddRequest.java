/*
 * Adds a reply to a discussion topic through a GET query carrying the topic id, the replied-to
 * name, the content and an optional discussion id. Content is encoded with ContentCodec in the
 * constructor, and the reply's content is decoded in parseBean, so callers deal only in plain
 * text.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.codec.ContentCodec;
import com.selroza.stock.find.bean.DiscussionReplyAddBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * 评论添加
 */

public class DiscussionReplyAddRequest extends ApiRequest {


    /**
     * 讨论区id
     */
    private String topicId;



    /**
     * 回复内容
     */
    private String content;

    /**
     * 被回复人
     */
    private String parentName;

    private String discussionId;


    /**
     * Encoding once here keeps repeated buildParams calls from encoding the content twice.
     */
    public DiscussionReplyAddRequest(Context context, boolean showLoading, String topicId, String parentName, String content,String discussionId) {
        super(context, showLoading, false);
        this.topicId = topicId;
        this.parentName = parentName;
        this.content = ContentCodec.encode(content);
        this.discussionId = discussionId;
    }

    @Override
    public Class<DiscussionReplyAddBean> getParserClass() {
        return DiscussionReplyAddBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    @Override
    public String getServerUrl() {
        return "discuss/addDisReply.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * String.format prints a null field as "null". Only discussionId goes through
     * StringUtils.getOrDefault with an empty default, so a missing id is sent blank, as
     * "...&discussionId=".
     */
    public String buildParams() {
        return String.format("topicId=%s&parentName=%s&content=%s&discussionId=%s", topicId, parentName, content, StringUtils.getOrDefault(discussionId, ""));
    }

    /**
     * Only data.content is decoded, and only when both bean and data are non-null.
     */
    protected DiscussionReplyAddBean parseBean(String responseString) {
        DiscussionReplyAddBean bean = (DiscussionReplyAddBean) super.parser(responseString);
        if (bean != null && bean.data != null) {
            bean.data.content = ContentCodec.decode(bean.data.content);
        }
        return bean;
    }
}
