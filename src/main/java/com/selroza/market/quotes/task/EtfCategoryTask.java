package com.selroza.market.quotes.task;

import android.content.Context;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.market.bean.USEtfCategoryBean;

/**
 * The US ETF categories (the jd ETF pages' request) for the ETF list's filter: onSuccess with the
 * answer, then onPostExecute once the request has ended (with null when it failed).
 */
public class EtfCategoryTask extends com.jd.jr.stock.market.quotes.task.EtfCategoryTask {

    public EtfCategoryTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    public void onSuccess(USEtfCategoryBean bean) {
    }

    /** The request has ended. */
    public void onPostExecute(USEtfCategoryBean bean) {
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void startRequest() {
        exec();
    }

    public void cancelRequest(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object bean) {
        onSuccess((USEtfCategoryBean) bean);
        onPostExecute((USEtfCategoryBean) bean);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        onPostExecute((USEtfCategoryBean) null);
    }
}
