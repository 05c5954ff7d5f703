/*
 * Loads the task list for one task category from taskCenter/getTaskList via GET and parses it into
 * TaskCenterDataBean.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.TaskCenterDataBean;

public class TaskCenterDataRequest extends ApiRequest {

    private int taskCategory;

    public TaskCenterDataRequest(Context context, boolean isShowMsg, int taskCategory) {
        super(context, isShowMsg);
        this.taskCategory = taskCategory;
    }

    @Override
    public Class<TaskCenterDataBean> getParserClass() {
        return TaskCenterDataBean.class;
    }

    @Override
    public Object getRequest() {
        // The category is written in decimal, so category 1 becomes "taskCategory=1", and a
        // negative value keeps its sign, as in "taskCategory=-1".
        return "taskCategory=" + taskCategory;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/getTaskList";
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
