package com.selroza.market.detail.industry.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.industry.task.IndustryStockRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.industry.bean.IndustryStockBean;

/**
 * An industry's stocks sorted by sortParam ("field asc|desc"), as the industry analysis page starts
 * it: the answer comes to onSuccess, a failure to onFailure; the page's callback follows the loading state.
 */
public class IndustryStockTask extends IndustryStockRequest {

    public IndustryStockTask(Context context, boolean showProgress, String industryCode, String sortParam) {
        super(context, showProgress, industryCode, sortParam);
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void startTask() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object bean) {
        onSuccess((IndustryStockBean) bean);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onFailure(code);
    }

    public void onSuccess(IndustryStockBean bean) {
    }

    public void onFailure(String errorCode) {
    }
}
