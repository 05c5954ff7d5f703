/*
 * Sends taskType and shareTarget as a GET to the "taskCenter/updateTaskStatu" path and parses the
 * reply into UpdateTaskStatusBean. Both the userId and cookie upload flags are passed as false.
 */
package com.jd.jr.stock.frame.task;

import android.content.Context;

import com.jd.jr.stock.frame.bean.UpdateTaskStatusBean;

/**
 * 更新任务完成状态
 */
public class UpdateTaskStatusRequest extends ApiRequest<UpdateTaskStatusBean> {

    /** 任务类型*/
    private String taskType;
    /** 分享渠道标志*/
    private String shareTarget;

    public UpdateTaskStatusRequest(Context context, String taskType, String shareTarget) {
        super(context, false, false);
        this.taskType = taskType;
        this.shareTarget = shareTarget;
    }

    @Override
    public Class getParserClass() {
        return UpdateTaskStatusBean.class;
    }

    @Override
    public Object getRequest() {
        // The values are concatenated without encoding, so a null field is sent as the literal
        // text "null". An "&" inside a value would be split into separate parameters during
        // parsing.
        return "taskType="+taskType +"&shareTarget="+ shareTarget;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/updateTaskStatu";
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
