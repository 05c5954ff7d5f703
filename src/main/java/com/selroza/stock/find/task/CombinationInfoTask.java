/*
 * Fetches, with a GET to expert/package/stocks, the stocks of one package and parses the answer
 * into a CombinationInfoBean. executeTask starts the request and cancelTask stops it. A success
 * passes through onExecSuccess to onSuccess, an empty hook that callers override.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.CombinationInfoBean;

/**
 * The stocks of an expert's package with their weights. The answer goes to onSuccess.
 */
public class CombinationInfoTask extends ApiRequest<CombinationInfoBean> {

    private boolean isShowProgress;
    private String packageId;

    public CombinationInfoTask(Context context, boolean isShowProgress, String packageId) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.packageId = packageId;
    }

    @Override
    public Class<CombinationInfoBean> getParserClass() {
        return CombinationInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // String.format writes a null packageId as the text "null".
        return String.format("packageId=%s", packageId);
    }

    @Override
    public String getServerUrl() {
        return "expert/package/stocks";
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

    public void executeTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(CombinationInfoBean bean) {
        onSuccess(bean);
    }

    /**
     * Empty hook for subclasses, called with the parsed answer after each successful request.
     */
    public void onSuccess(CombinationInfoBean bean) {
    }
}
