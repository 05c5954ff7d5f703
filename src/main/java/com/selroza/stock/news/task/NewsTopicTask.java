/*
 * Fetches one page of market topics with a GET to news/topic/list and parses it into
 * NewsTopicTitleBean; the raw ApiRequest gives subclasses the result as an Object.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.NewsTopicTitleBean;

/**
 * A page of market topics.
 */
public class NewsTopicTask extends ApiRequest {

    private int pageNum;
    private int pageSize;

    public NewsTopicTask(Context context, boolean isShowProgress, int pageNum, int pageSize) {
        super(context, isShowProgress, false);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<NewsTopicTitleBean> getParserClass() {
        return NewsTopicTitleBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, pageNum 1 and pageSize 10 give "p=1&ps=10".
        return String.format("p=%d&ps=%d", pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "news/topic/list";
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
