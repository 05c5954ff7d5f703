/*
 * Posts a new discussion entry for a stock code through a GET query of code, content, vp and key.
 * The content is run through ContentCodec.encode once, in the constructor. The overridden parser
 * routes the reply through parseBean, which decodes topicContent back, so callers pass and receive
 * plain text.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.codec.ContentCodec;
import com.selroza.stock.find.bean.DiscussionAddBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 讨论区添加请求
 */

public class DiscussionAddRequest extends ApiRequest {


    /**
     * 股票代码
     */
    private String code;
    /**
     * 新建讨论区内容
     */
    private String content;

    private String key;

    private String vp;


    public DiscussionAddRequest(Context context, boolean showLoading, String code, String content, String vp, String key) {
        super(context, showLoading, false);
        this.key = key;
        this.vp = vp;
        this.code = code;
        // Encoding happens here rather than in buildParams, so buildParams can be called more than
        // once without encoding the text twice.
        this.content = ContentCodec.encode(content);
    }

    @Override
    public Class<DiscussionAddBean> getParserClass() {
        return DiscussionAddBean.class;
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
        return "discuss/addDiscussion.html";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public String buildParams() {
        return String.format("code=%s&content=%s&vp=%s&key=%s", code, content, vp, key);
    }

    /**
     * The cast is needed because the class extends the raw ApiRequest type, whose parser returns
     * Object. Only topicContent is decoded, and only when both bean and data are non-null.
     */
    protected DiscussionAddBean parseBean(String responseString) {
        DiscussionAddBean bean = (DiscussionAddBean) super.parser(responseString);
        if (bean != null && bean.data != null) {
            bean.data.topicContent = ContentCodec.decode(bean.data.topicContent);
        }
        return bean;
    }
}
