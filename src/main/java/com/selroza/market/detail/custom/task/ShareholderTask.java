package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.market.detail.custom.bean.ShareholderBean;
import com.jd.jr.stock.market.detail.custom.task.ShareholderRequest;
import com.selroza.frame.http.HttpCallbacks;

/**
 * 股东股本 of a stock, as the shareholder page starts it: onResult gets the answer, the loading
 * view and the page's callback follow the request.
 */
public class ShareholderTask extends ShareholderRequest {

    public ShareholderTask(Context context, boolean showLoading, String code) {
        super(context, showLoading, code);
    }

    public void setLoadingHelper(EmptyView2 loadingHelper, boolean isPage) {
        setEmptyView(loadingHelper, isPage);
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
    protected void onExecSuccess(ShareholderBean bean) {
        super.onExecSuccess(bean);
        onResult(bean);
    }

    public void onResult(ShareholderBean bean) {
    }
}
