/*
 * Asks expert/package/convertHistory with a GET for one page of a package's position changes,
 * parsed into a ConvertHistoryBean. The class defines only the request itself; it adds no start
 * method or result hook of its own.
 */
package com.selroza.stock.find.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.ConvertHistoryBean;

/**
 * A page of the position changes of an expert's package, newest first.
 */
public class ConvertHistoryTask extends ApiRequest<ConvertHistoryBean> {

    private boolean isShowProgress;
    private String expertId;
    private int pageSize;
    private int pageNum;

    public ConvertHistoryTask(Context context, boolean isShowProgress, String expertId, int pageSize, int pageNum) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.expertId = expertId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<ConvertHistoryBean> getParserClass() {
        return ConvertHistoryBean.class;
    }

    @Override
    public Object getRequest() {
        // pageNum goes to p and pageSize to ps, so page 2 of size 20 gives "p=2&ps=20"; a null
        // expertId is written as "null".
        return String.format("expertId=%s&p=%d&ps=%d", expertId, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "expert/package/convertHistory";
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
