/*
 * Calls "coin/tip" by GET with a recipient id and a level. The reply is parsed only as a BaseBean,
 * so nothing beyond the base fields is read.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * 赠送牛角接口
 */

public class RewardSendTask extends ApiRequest<BaseBean> {

    private String toId;
    private String level;

    public RewardSendTask(Context context, boolean usedCache, String toId, String level) {
        super(context, usedCache);
        this.toId = toId;
        this.level = level;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // With toId "42" and level "3" the query is "toId=42&level=3". Null values are appended as
        // the text "null", and neither value is URL-encoded here.
        StringBuilder request = new StringBuilder();
        request.append("toId=").append(toId).append("&level=").append(level);
        return request.toString();
    }

    @Override
    public String getServerUrl() {
        return "coin/tip";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
