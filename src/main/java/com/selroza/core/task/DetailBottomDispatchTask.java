package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.core.bean.DetailBottomDispatchBean;

/** The trade buttons of a stock's detail page (detail/bottomDispatch); onResult gets null when the request failed. */
public class DetailBottomDispatchTask extends ApiRequest<DetailBottomDispatchBean> {

    private final String stockCode;

    public DetailBottomDispatchTask(Context context, boolean showProgress, String stockCode) {
        super(context, showProgress, false);
        this.stockCode = stockCode;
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

    @Override
    public Class<DetailBottomDispatchBean> getParserClass() {
        return DetailBottomDispatchBean.class;
    }

    @Override
    public Object getRequest() {
        return "stockCode=" + stockCode;
    }

    @Override
    public String getServerUrl() {
        return "detail/bottomDispatch";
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
