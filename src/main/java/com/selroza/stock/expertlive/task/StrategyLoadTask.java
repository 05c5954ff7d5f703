/*
 * Fetches one page of a strategist's strategies from huitou/expertStrategies and parses it into an
 * HtStrategyBean. The caller chooses the page number and size, and startTask sends the request.
 */
package com.selroza.stock.expertlive.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.HtStrategyBean;

/**
 * A page of a strategist's strategies.
 */
public class StrategyLoadTask extends ApiRequest<HtStrategyBean> {

    private boolean isShowProgress;
    private String expertId;
    private int pageNum;
    private int pageSize;

    public StrategyLoadTask(Context context, boolean isShowProgress, String expertId, int pageNum, int pageSize) {
        // The progress flag goes to the base class and is also kept in a field.
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<HtStrategyBean> getParserClass() {
        return HtStrategyBean.class;
    }

    @Override
    public Object getRequest() {
        // The constructor takes pageNum before pageSize, and the query follows that order. For
        // expertId "42", pageNum 1 and pageSize 10 the query is "expertId=42&p=1&ps=10".
        return String.format("expertId=%s&p=%d&ps=%d", expertId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "huitou/expertStrategies";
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

    public void startTask() {
        exec();
    }
}
