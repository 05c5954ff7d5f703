package com.selroza.core.task;

import android.content.Context;

import com.selroza.core.bean.DetailBottomDispatchBean;
import com.selroza.core.service.AttentionService;

/** The trade buttons of a stock's detail page (detail/bottomDispatch); onResult gets null when the request failed. */
public class DetailBottomDispatchTask extends AttentionService.Request<DetailBottomDispatchBean> {

    public DetailBottomDispatchTask(Context context, boolean showProgress, String stockCode) {
        super(context, showProgress, "detail/bottomDispatch", "stockCode=" + stockCode, DetailBottomDispatchBean.class);
    }

    public void onResult(DetailBottomDispatchBean bean) {
    }

    @Override
    protected void onExecSuccess(DetailBottomDispatchBean bean) {
        onResult(bean);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onResult(null);
    }
}
