/*
 * Requests one page of the signed-in user's horn records. The constructor stores the page size and
 * page number. The overrides give ApiRequest the GET query, the horn/getUserHornDetails path and
 * OxhornTradeBean as the result type. Callers listen through setTaskCallback and stop the request
 * with cancelTask.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.stock.find.bean.OxhornTradeBean;

/**
 * One page of the signed-in user's horns: each one got or given, with its time and amount.
 */
public class OxhornListTask extends ApiRequest<OxhornTradeBean> {

    private int pageSize;
    private int pageNum;

    public OxhornListTask(Context context, boolean isShowProgress, int pageSize, int pageNum) {
        super(context, isShowProgress);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<OxhornTradeBean> getParserClass() {
        return OxhornTradeBean.class;
    }

    @Override
    public Object getRequest() {
        // The query is built from the stored values, page number first: page 2 with a size of 20
        // gives pageNum=2&pageSize=20.
        return "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "horn/getUserHornDetails";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public void setTaskCallback(TaskCallback callback) {
        // The callback becomes ApiRequest's execution-state listener.
        setOnTaskExecStateListener(callback);
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
