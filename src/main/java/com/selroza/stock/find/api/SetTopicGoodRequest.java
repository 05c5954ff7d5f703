/*
 * Sets or clears the like on a topic with a GET carrying the topic id and an integer type, and
 * parses the reply as a plain BaseBean.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 讨论区点赞 或取消点赞
 */

public class SetTopicGoodRequest extends ApiRequest<BaseBean> {


    /**
     * 讨论区id
     */
    private String topicId;

    private int goodType;

    public SetTopicGoodRequest(Context context, boolean showLoading, String topicId, int goodType) {
        super(context, showLoading, false);
        this.topicId = topicId;
        this.goodType = goodType;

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
        return "community/setTopicGood.html";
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
     * goodType goes out under the name "type"; topic "t1" with goodType 1 gives
     * "topicId=t1&type=1".
     */
    public String buildParams() {
        return String.format("topicId=%s&type=%s", topicId, goodType);
    }
}
