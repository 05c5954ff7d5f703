/*
 * GET request to pushMessage/getPushStatus that reads the push switch; it adds no query of its own
 * and its reply is parsed into PushMsgStatusBean.
 */
package com.selroza.stock.push.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.push.bean.PushMsgStatusBean;

/**
 * 查询推送消息开关
 */

public class PushStatusRequest extends ApiRequest {
    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public PushStatusRequest(Context context) {
        super(context, false, false);
    }

    @Override
    public Class<PushMsgStatusBean> getParserClass() {
        return PushMsgStatusBean.class;
    }

    /**
     * Returns null instead of a query string, so getRequest has no parameters to pass.
     */
    public String buildQuery() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/getPushStatus";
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
