/*
 * Loads one page of replies for a topic, sending topicId, pageSize and pageNum as a GET query. The
 * base parser yields a DiscussionReplyLoadBean, and parseBean then decodes every reply's content
 * with ContentCodec in place.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.frame.codec.ContentCodec;
import com.selroza.stock.find.bean.DiscussionReplyLoadBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 回复列表
 */

public class DiscussionReplyLoadRequest extends ApiRequest {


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


    public DiscussionReplyLoadRequest(Context context, boolean showLoading, String topicId, int pageSize, int pageNum) {
        super(context, showLoading, false);
        this.topicId = topicId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<DiscussionReplyLoadBean> getParserClass() {
        return DiscussionReplyLoadBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    /**
     * Overridden so every response passes through the decode step before it reaches callers.
     */
    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    @Override
    public String getServerUrl() {
        return "discuss/loadDisReplys.html";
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
     * The %s placeholders print the ints in decimal; topic "t1", size 20 and page 2 give
     * "topicId=t1&pageSize=20&pageNum=2".
     */
    public String buildParams() {
        return String.format("topicId=%s&pageSize=%s&pageNum=%s", topicId, pageSize, pageNum);
    }

    /**
     * A null bean, data or list returns the bean as parsed; otherwise each entry's content is
     * replaced by its decoded text.
     */
    protected DiscussionReplyLoadBean parseBean(String responseString) {
        DiscussionReplyLoadBean bean = (DiscussionReplyLoadBean) super.parser(responseString);
        if (bean != null && bean.data != null && bean.data.datas != null) {
            for (DiscussionReplyBean b : bean.data.datas) {
                b.content = ContentCodec.decode(b.content);
            }
        }
        return bean;
    }

}
