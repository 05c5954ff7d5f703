/*
 * Asks the server to delete one discussion topic by id through a GET query, and parses the reply
 * as a plain BaseBean with no extra handling.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 删除讨论区
 */

public class DeleteTopicRequest extends ApiRequest<BaseBean> {


    /**
     * 讨论区id
     */
    private String topicId;

    public DeleteTopicRequest(Context context, boolean showLoading, String topicId) {
        super(context, showLoading, false);
        this.topicId = topicId;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    public String getServerUrl() {
        return "community/deleteTopic.html";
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
     * Builds "topicId=<id>"; String.format writes a null id as the text "null".
     */
    public String buildParams() {
        return String.format("topicId=%s", topicId);
    }

}
