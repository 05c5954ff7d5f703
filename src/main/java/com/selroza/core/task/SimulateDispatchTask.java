package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.core.bean.SimulateDispatchBean;

/** Where a simulated trade of a business type goes (simu/dispatch); onResult gets null when the request failed. */
public class SimulateDispatchTask extends ApiRequest<SimulateDispatchBean> {

    private final String bizType;

    public SimulateDispatchTask(Context context, boolean showProgress, String bizType) {
        super(context, showProgress, false);
        this.bizType = bizType;
    }

    public void onResult(SimulateDispatchBean bean) {
    }

    @Override
    protected void onExecSuccess(SimulateDispatchBean bean) {
        onResult(bean);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onResult(null);
    }

    @Override
    public Class<SimulateDispatchBean> getParserClass() {
        return SimulateDispatchBean.class;
    }

    @Override
    public Object getRequest() {
        return "bizType=" + bizType;
    }

    @Override
    public String getServerUrl() {
        return "simu/dispatch";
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
