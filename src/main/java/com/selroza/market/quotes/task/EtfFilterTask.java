package com.selroza.market.quotes.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.market.bean.USFilterEtfBean;
import com.selroza.stock.market.bean.USMarketEtfFilterBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The US ETF filter's two requests. Built with the context and the progress flag alone it loads the
 * filter's options (its choose and range entries, USMarketEtfFilterActivity), answered in
 * onSuccess. Built with a filter, the options' JSON with the user's choices, it loads one page of
 * the ETFs that pass it (USMarketEtfFilterListActivity), answered in onResult; a failed page
 * answers null.
 */
public class EtfFilterTask extends ApiRequest {

    private final String filter;
    private final int pageSize;
    private final int pageNum;
    private final boolean isList;

    public EtfFilterTask(Context context, boolean showProgress) {
        super(context, showProgress);
        this.filter = null;
        this.pageSize = 0;
        this.pageNum = 0;
        this.isList = false;
    }

    public EtfFilterTask(Context context, boolean showProgress, String filter, int pageSize, int pageNum) {
        super(context, showProgress);
        this.filter = filter;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.isList = true;
        isTaskLoadMore = pageNum > 1;
    }

    public void onSuccess(USMarketEtfFilterBean bean) {
    }

    public void onResult(USFilterEtfBean bean) {
    }

    /** The list page's empty and error views follow this request; isPaging when it appends. */
    public void attach(RefreshHelper refreshHelper, boolean isPaging) {
        setEmptyView(refreshHelper, isPaging);
    }

    /** The callback is told when the request starts and ends; run() then sends it. */
    public void run(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void run() {
        exec();
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(Object result) {
        if (isList) {
            onResult((USFilterEtfBean) result);
        } else {
            onSuccess((USMarketEtfFilterBean) result);
        }
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        if (isList) {
            onResult(null);
        }
    }

    @Override
    public Class getParserClass() {
        return isList ? USFilterEtfBean.class : USMarketEtfFilterBean.class;
    }

    @Override
    public Object getRequest() {
        if (!isList) {
            return null;
        }
        Map<String, String> form = new HashMap<>();
        form.put("filter", filter == null ? "" : filter);
        form.put("pageNo", String.valueOf(pageNum));
        form.put("pageSize", String.valueOf(pageSize));
        return form;
    }

    @Override
    public String getServerUrl() {
        return isList ? "usMarket/etf/filterList" : "usMarket/etf/filter";
    }

    @Override
    public String getRequestType() {
        return isList ? "post-form" : "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
