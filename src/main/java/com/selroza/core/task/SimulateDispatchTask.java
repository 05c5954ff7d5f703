package com.selroza.core.task;

import android.content.Context;

import com.selroza.core.bean.SimulateDispatchBean;
import com.selroza.core.service.AttentionService;

/** Where a simulated trade of a business type goes (simu/dispatch); onResult gets null when the request failed. */
public class SimulateDispatchTask extends AttentionService.Request<SimulateDispatchBean> {

    public SimulateDispatchTask(Context context, boolean showProgress, String bizType) {
        super(context, showProgress, "simu/dispatch", "bizType=" + bizType, SimulateDispatchBean.class);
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
}
