package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.NewsHeaderBean;

/**
 * The news page's top item: the day's pinned article.
 */
public class TopNewsTask extends NewsPageTask<NewsHeaderBean> {

    public TopNewsTask(Context context) {
        super(context, false);
    }

    @Override
    public Class<NewsHeaderBean> getParserClass() {
        return NewsHeaderBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "news/top";
    }
}
