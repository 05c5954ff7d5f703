package com.selroza.core.task;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.market.detail.us.task.UsChangeTopTask;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;

/**
 * One page of a US ranked list (the US rank request: stockType is the list, sortMode its order).
 * onSuccess gets the page, or null when the request failed.
 */
public class ChangeTopListTask extends UsChangeTopTask {

    public ChangeTopListTask(Context context, boolean showProgress, int stockType, int pageNum, int pageSize, int sortMode) {
        super(context, false, stockType, pageNum, pageSize, sortMode);
        isShowProgress = showProgress && context instanceof Activity;
    }

    public void onSuccess(USMarketStockChangeTopListBean bean) {
    }

    public void setLoadingCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object bean) {
        onSuccess((USMarketStockChangeTopListBean) bean);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onSuccess(null);
    }
}
