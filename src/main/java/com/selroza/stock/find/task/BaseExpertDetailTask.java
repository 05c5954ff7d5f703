package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Follows one expert, or stops following when attended is true. Subclasses take the answer in
 * onExecSuccess.
 */
public class BaseExpertDetailTask extends ApiRequest<BaseBean> {

    private String expertId;
    private boolean attended;

    public BaseExpertDetailTask(Context context, boolean isShowProgress, String expertId, boolean attended) {
        super(context, isShowProgress, false);
        this.expertId = expertId;
        this.attended = attended;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return "code=" + expertId;
    }

    @Override
    public String getServerUrl() {
        return attended ? "pay/attention/cancelAtt" : "pay/attention/att";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
