package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.NewsHeaderBean;

/**
 * The news page's head: the stock topic and the classroom of the day.
 */
public class HeaderTask extends NewsPageTask<NewsHeaderBean> {

    public HeaderTask(Context context) {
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
        return "news/header";
    }
}
