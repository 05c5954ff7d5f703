/*
 * Fetches a single community topic by id with a GET and parses it into DiscussionPlInfoBean. A
 * fault with code "6" first shows a toast saying the content has been deleted, then normal fault
 * handling runs.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.find.bean.DiscussionPlInfoBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 讨论区内容信息
 */

public class TopicInfoRequest extends ApiRequest {


    /**
     * 讨论区topicId
     */
    private String topicId;


    public TopicInfoRequest(Context context, boolean showLoading, String topicId) {
        super(context, showLoading, false);
        this.topicId = topicId;

    }

    @Override
    public Class<DiscussionPlInfoBean> getParserClass() {
        return DiscussionPlInfoBean.class;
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
        return "community/getTopicByID.html";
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
        return String.format("topicId=%s", topicId);
    }

    /**
     * Only casts the base parse result; no ContentCodec decoding is applied to this bean.
     */
    protected DiscussionPlInfoBean parseBean(String responseString) {
        return (DiscussionPlInfoBean) super.parser(responseString);
    }

    /**
     * The toast is an addition, not a replacement: super.onExecFault runs afterwards for code "6"
     * and for every other code.
     */
    @Override
    protected void onExecFault(String code, String message) {
        if ("6".equals(code)) {
            ToastUtils2.showToast(weakTaskContext.get(), "该内容已被删除!");
        }
        super.onExecFault(code, message);
    }
}
