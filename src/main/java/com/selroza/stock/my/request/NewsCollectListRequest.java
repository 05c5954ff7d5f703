/*
 * Asks collect/v2/list for one page of collected news, parsed into NewsTopicBean. It is the only
 * request here typed with its bean.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.news.bean.NewsTopicBean;

/**
 * The news the user has collected, one page.
 */
public class NewsCollectListRequest extends ApiRequest<NewsTopicBean> {

    private final int pageSize;
    private final int pageNum;

    /**
     * The constructor takes the page size before the page number, the reverse of the order used in
     * the query, so callers must not swap the two.
     */
    public NewsCollectListRequest(Context context, boolean isShowProgress, int pageSize, int pageNum) {
        super(context, isShowProgress);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<NewsTopicBean> getParserClass() {
        return NewsTopicBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, size 20 and page 1 give "pageNum=1&pageSize=20".
        return "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "collect/v2/list";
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
