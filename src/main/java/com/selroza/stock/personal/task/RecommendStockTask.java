/*
 * Describes a GET call to newUser/recommendStock with no request object, parsed into
 * RecommendStockBean. Both result hooks are empty, so the reply is dropped unless a subclass
 * overrides them.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.RecommendStockBean;

/**
 * The stocks recommended to a new user to follow.
 */
public class RecommendStockTask extends ApiRequest<RecommendStockBean> {

    public RecommendStockTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress);
    }

    @Override
    public Class<RecommendStockBean> getParserClass() {
        return RecommendStockBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "newUser/recommendStock";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Empty: success has no effect unless overridden.
     */
    @Override
    public void onExecSuccess(RecommendStockBean result) {
    }

    /**
     * Code and message of a failure are ignored here.
     */
    @Override
    public void onExecFault(String code, String errorMessage) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
