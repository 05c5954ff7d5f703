/*
 * A paged stock search request. The constructor keeps the query, and getRequest turns it into a
 * GET query string for search/searchStock. The parsed StockSearchBean, or the fault's message, is
 * passed to the overridable onSuccess or onFailed hooks. Call startTask to send the request and
 * cancelTask to stop it.
 */
package com.selroza.core.search.task;

import android.content.Context;

import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Searches stocks by a keyword (code, name or its letters) for one page of results; the type tells
 * which securities ("0" all, "4" those the landscape chart can show). Pages take the result in
 * onSuccess, or override onExecSuccess.
 */
public class StockSearchTask extends ApiRequest<StockSearchBean> {

    private final String keyword;
    private final String type;
    private final int page;
    private final int pageSize;

    public StockSearchTask(Context context, boolean showProgress, String keyword, String type) {
        // When no page is given, the first page of 10 results is requested.
        this(context, showProgress, keyword, type, 1, 10);
    }

    public StockSearchTask(Context context, boolean showProgress, String keyword, String type, int page, int pageSize) {
        super(context, showProgress, false);
        this.keyword = keyword;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void startTask() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(StockSearchBean result) {
        onSuccess(result);
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        // Only the message reaches onFailed; the server's code is dropped.
        onFailed(errorMessage);
    }

    /**
     * Empty by default, so a task with no override simply drops its result.
     */
    public void onSuccess(StockSearchBean result) {
    }

    public void onFailed(String message) {
    }

    @Override
    public Class<StockSearchBean> getParserClass() {
        return StockSearchBean.class;
    }

    @Override
    public Object getRequest() {
        // A null or empty type becomes "0"; keyword "600" with type null gives
        // inp=600&type=0&page=1&pageSize=10.
        return "inp=" + keyword + "&type=" + (type == null || type.isEmpty() ? "0" : type) + "&page=" + page + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "search/searchStock";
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
