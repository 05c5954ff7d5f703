/*
 * Builds a GET request to expert/earnings/ascribe for one expert and parses the answer into an
 * EarningsAscribeBean. Only the expert id travels, as the query string.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.EarningsAscribeBean;

/**
 * Where an expert's earnings come from.
 */
public class EarningsAscribeTask extends ApiRequest<EarningsAscribeBean> {

    private String expertId;

    public EarningsAscribeTask(Context context, String expertId) {
        // Passes false in the flag slot that other tasks fill from isShowProgress.
        super(context, false, false);
        this.expertId = expertId;
    }

    @Override
    public Class<EarningsAscribeBean> getParserClass() {
        return EarningsAscribeBean.class;
    }

    @Override
    public Object getRequest() {
        // For expertId "42" the query is "expertId=42".
        return String.format("expertId=%s", expertId);
    }

    @Override
    public String getServerUrl() {
        return "expert/earnings/ascribe";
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
