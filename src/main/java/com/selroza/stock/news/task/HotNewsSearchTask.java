/*
 * Searches the news by keyword, one page at a time, with a GET to news/search, and parses the
 * answer into HotSearchNewsListBean. Callers build it with keyword, page number and page size,
 * start it with startTask and can stop it with cancelTask. onExecSuccess passes the parsed bean to
 * onSuccess, which does nothing unless a subclass overrides it.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.HotSearchNewsListBean;

/**
 * A page of the news whose titles hold the keyword. The answer goes to onSuccess.
 */
public class HotNewsSearchTask extends ApiRequest<HotSearchNewsListBean> {

    private boolean isShowProgress;
    private String keyword;
    private int pageNum;
    private int pageSize;

    public HotNewsSearchTask(Context context, boolean isShowProgress, String keyword, int pageNum, int pageSize) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.keyword = keyword;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<HotSearchNewsListBean> getParserClass() {
        return HotSearchNewsListBean.class;
    }

    @Override
    public Object getRequest() {
        // A map, not a "k=v&..." text, so a keyword holding "&" stays one value; the
        // request encodes each value itself.
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The server names the page number p and the page size ps; for example, page 2 of 20 items
        // sends p=2 and ps=20.
        params.put("p", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        return params;
    }

    @Override
    public String getServerUrl() {
        return "news/search";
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
     * Pass true to interrupt a request that is already running. The return value comes from
     * execCancel.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    public void startTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(HotSearchNewsListBean bean) {
        onSuccess(bean);
    }

    /**
     * Left empty on purpose. Callers override it to receive each page.
     */
    public void onSuccess(HotSearchNewsListBean bean) {
    }
}
