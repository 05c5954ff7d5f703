package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.stock.news.bean.NewsTopicBean;

/**
 * A page of a news channel's articles (pageNum from 1, pageSize items).
 */
public class NewsListTask extends NewsPageTask<NewsTopicBean> {

    private int pageSize;
    private int pageNum;
    private String category;

    public NewsListTask(Context context, boolean reload, int pageSize, int pageNum, String category) {
        super(context, reload);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.category = category;
    }

    /** A further page (loadMore true) reports its errors by toast, not on the helper's view. */
    public void setRefreshHelper(RefreshHelper refreshHelper, boolean loadMore) {
        setEmptyView(refreshHelper, loadMore);
    }

    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }

    @Override
    public Class<NewsTopicBean> getParserClass() {
        return NewsTopicBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("category=%s&pageNum=%d&pageSize=%d", category, pageNum, pageSize);
    }

    @Override
    public String getServerUrl() {
        return "news/list";
    }
}
