/*
 * Loads the user's news channels with a GET to news/category that has no parameters. The answer is
 * parsed into NewsCategoryBean and goes to onSuccess; failures go to onError. Both are empty hooks
 * that a subclass overrides. An optional RefreshHelper can be set before load, and cancelLoad
 * stops the request.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.news.bean.NewsCategoryBean;

/**
 * The user's news channels, in the user's order: the answer goes to onSuccess, a failure to onError.
 */
public class NewsCategoryTask extends ApiRequest {

    public NewsCategoryTask(Context context, boolean isShowLoading) {
        super(context, isShowLoading, false);
    }

    public void setRefreshHelper(RefreshHelper refreshHelper) {
        setEmptyView(refreshHelper);
    }

    public void load() {
        exec();
    }

    public boolean cancelLoad(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    protected void onExecSuccess(Object result) {
        // The raw ApiRequest gives the result as an Object. The cast only holds because
        // getParserClass names NewsCategoryBean, so change the two together.
        onSuccess((NewsCategoryBean) result);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        // Forwards the server's error code and message unchanged.
        onError(code, errorMessage);
    }

    public void onSuccess(NewsCategoryBean result) {
    }

    public void onError(String errCode, String errMsg) {
    }

    @Override
    public Class<NewsCategoryBean> getParserClass() {
        return NewsCategoryBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "news/category";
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
