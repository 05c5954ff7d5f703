/*
 * Posts an adjustment of an expert package's positions as a form to expert/package/adjust and
 * parses the answer as a plain BaseBean. The constructor stores the package id, reason and stock
 * string, and executeTask starts the request. ApiRequest's success or fault callback is forwarded
 * to onSuccess or onFailure. Both do nothing here, so a caller overrides them, for instance in an
 * anonymous subclass.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Changes the positions of an expert's package: stocks as "code$weight|code$weight", with the reason. The answer goes to onSuccess or onFailure.
 */
public class SubmitAdjustTask extends ApiRequest<BaseBean> {

    private boolean isShowProgress;
    private String packageId;
    private String reason;
    private String stocks;

    public SubmitAdjustTask(Context context, boolean isShowProgress, String packageId, String reason, String stocks) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.packageId = packageId;
        this.reason = reason;
        this.stocks = stocks;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return form();
    }

    @Override
    public String getServerUrl() {
        return "expert/package/adjust";
    }

    @Override
    public String getRequestType() {
        return "post-form";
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
    protected void onExecSuccess(BaseBean bean) {
        onSuccess(bean);
    }

    /**
     * Empty hook that receives the parsed answer after a successful post.
     */
    public void onSuccess(BaseBean bean) {
    }

    @Override
    protected void onExecFault(String errorMessage) {
        onFailure(errorMessage);
    }

    /**
     * Empty hook that receives the error text when the post fails.
     */
    public void onFailure(String errorMsg) {
    }

    private java.util.Map<String, String> form() {
        java.util.Map<String, String> form = new java.util.HashMap<>();
        // Each null value is sent as an empty string, so all three keys are always present. For
        // example, packageId p1 with a null reason sends reason as an empty value.
        form.put("packageId", packageId == null ? "" : packageId);
        form.put("stocks", stocks == null ? "" : stocks);
        form.put("reason", reason == null ? "" : reason);
        return form;
    }
}
