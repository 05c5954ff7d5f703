/*
 * Fetches sign-in data from taskCenter/getSignInfo with a parameterless GET and parses it into
 * TaskCenterItemBean. The constructor only forwards the context and the message flag.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.TaskCenterItemBean;

public class TaskCenterItemRequest extends ApiRequest {
    public TaskCenterItemRequest(Context context, boolean isShowMsg) {
        super(context, isShowMsg);
    }

    @Override
    public Class<TaskCenterItemBean> getParserClass() {
        return TaskCenterItemBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/getSignInfo";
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
