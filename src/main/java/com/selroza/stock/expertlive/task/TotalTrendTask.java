/*
 * Fetches an expert's total value over time from expert/totalTrend and parses it into a
 * TotalTrendBean. The expert id is the only input.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.TotalTrendBean;

/**
 * An expert's total value over time.
 */
public class TotalTrendTask extends ApiRequest<TotalTrendBean> {

    private String expertId;

    public TotalTrendTask(Context context, String expertId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<TotalTrendBean> getParserClass() {
        return TotalTrendBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42" the query is "expertId=42".
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "expert/totalTrend";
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
}
