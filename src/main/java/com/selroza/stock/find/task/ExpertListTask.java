/*
 * Fetches one page of ten experts of a ranking from portfolio/rank/list with a GET, parsed into a
 * FindExpertBean. The online filter is sent only when onlineOnly is set. The class adds cancelTask
 * but no start method or result hook of its own.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.FindExpertBean;

/**
 * A page of the experts of a ranking, only those live now when onlineOnly.
 */
public class ExpertListTask extends ApiRequest<FindExpertBean> {

    private boolean isShowProgress;
    private String rankType;
    private int pageNum;
    private boolean onlineOnly;

    public ExpertListTask(Context context, boolean isShowProgress, String rankType, int pageNum, boolean onlineOnly) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.rankType = rankType;
        this.pageNum = pageNum;
        this.onlineOnly = onlineOnly;
    }

    @Override
    public Class<FindExpertBean> getParserClass() {
        return FindExpertBean.class;
    }

    @Override
    public Object getRequest() {
        // The page size is fixed at 10. With rankType "2" and page 3, onlineOnly gives
        // "type=2&p=3&ps=10&online=true"; without it the online key is left out entirely rather
        // than sent as false.
        return onlineOnly ? String.format("type=%s&p=%d&ps=10&online=true", rankType, pageNum) : String.format("type=%s&p=%d&ps=10", rankType, pageNum);
    }

    @Override
    public String getServerUrl() {
        return "portfolio/rank/list";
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
