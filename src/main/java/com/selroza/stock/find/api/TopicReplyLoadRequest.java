/*
 * Loads one page of replies to a community topic by id, sending topicId, pageSize and pageNum as a
 * GET query. It returns the parsed DiscussionPlReplyLoadBean as it is.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.DiscussionPlReplyLoadBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 回复列表
 */

public class TopicReplyLoadRequest extends ApiRequest {


    /**
     * 每页几条数据
     */
    private int pageSize;

    /**
     * 第几页
     */
    private int pageNum;

    /**
     * 讨论区topicId
     */
    private String topicId;


    /**
     * Passes false as the base constructor's third argument, as the other topic requests here do.
     */
    public TopicReplyLoadRequest(Context context, boolean showLoading, String topicId, int pageSize, int pageNum) {
        super(context, showLoading, false);
        this.topicId = topicId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<DiscussionPlReplyLoadBean> getParserClass() {
        return DiscussionPlReplyLoadBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    /**
     * Overridden only to route through parseBean, which casts the base result without decoding any
     * content, unlike DiscussionReplyLoadRequest.
     */
    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    @Override
    public String getServerUrl() {
        return "community/getTopicReply.html";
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
     * Example: topic "t1", size 20 and page 1 give "topicId=t1&pageSize=20&pageNum=1".
     */
    public String buildParams() {
        return String.format("topicId=%s&pageSize=%s&pageNum=%s", topicId, pageSize, pageNum);
    }

    protected DiscussionPlReplyLoadBean parseBean(String responseString) {
        return (DiscussionPlReplyLoadBean) super.parser(responseString);
    }

}
