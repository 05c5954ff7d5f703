package com.selroza.market.detail.hk.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.hk.bean.HKStockNoticeBean;
import com.jd.jr.stock.market.detail.hk.request.NoticeListRequest;
import com.selroza.frame.http.HttpCallbacks;

/**
 * An HK stock's notices, one page of them, as the notice list page starts it: the page's callback
 * follows the loading state and hears onRequestEnd(true) after a page came, onRequestEnd(false) when
 * the request failed.
 */
public class HKStockNoticeTask extends NoticeListRequest {

    private HttpCallbacks.Callback callback;

    public HKStockNoticeTask(Context context, boolean isLoadMore, String stockUnicode, int page, int pageSize) {
        super(context, isLoadMore, stockUnicode, page, pageSize);
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        this.callback = callback;
        setOnTaskExecStateListener(callback);
    }

    public void executeTask() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(HKStockNoticeBean result) {
        if (callback != null) {
            callback.onRequestEnd(true);
        }
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        if (callback != null) {
            callback.onRequestEnd(false);
        }
    }
}
