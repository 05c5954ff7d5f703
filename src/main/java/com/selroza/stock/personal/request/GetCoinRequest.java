/*
 * Sends a task type to taskCenter/getCoins with a GET and parses the reply into GetCoinBean.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.GetCoinBean;

public class GetCoinRequest extends ApiRequest {

    private String taskType;

    public GetCoinRequest(Context context, boolean isShowMsg, String taskType) {
        super(context, isShowMsg);
        this.taskType = taskType;
    }

    @Override
    public Class<GetCoinBean> getParserClass() {
        return GetCoinBean.class;
    }

    @Override
    public Object getRequest() {
        // The task type goes in unchanged, so "sign" yields "taskType=sign" and null yields
        // "taskType=null".
        return "taskType=" + taskType;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/getCoins";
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
