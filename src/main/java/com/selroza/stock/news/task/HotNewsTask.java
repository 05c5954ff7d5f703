/*
 * Fetches the focus news for the news page's head with a GET to news/hot that has no parameters,
 * and parses the answer into GetHotNewsBean; it never shows a loading view.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.GetHotNewsBean;

/**
 * The focus news of the news page's head, newest first.
 */
public class HotNewsTask extends NewsPageTask<GetHotNewsBean> {

    public HotNewsTask(Context context) {
        super(context, false);
    }

    @Override
    public Class<GetHotNewsBean> getParserClass() {
        return GetHotNewsBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "news/hot";
    }
}
