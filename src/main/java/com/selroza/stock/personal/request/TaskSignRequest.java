/*
 * Performs the sign call at taskCenter/sign through a parameterless GET and parses the result into
 * TaskSignBean.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.TaskSignBean;

/**
 * @description: 任务签到请求
 */
public class TaskSignRequest extends ApiRequest {
    public TaskSignRequest(Context context, boolean isShowMsg) {
        super(context, isShowMsg);
    }

    /**
     * Declared with the raw Class type, so the compiler cannot tie the returned class to
     * TaskSignBean at call sites.
     */
    @Override
    public Class getParserClass() {
        return TaskSignBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/sign";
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
