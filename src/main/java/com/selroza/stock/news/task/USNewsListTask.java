package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.newnews.bean.NewsBeanContainer;

/**
 * A page of the US stock news: the articles of the "us" channel of the news list.
 */
public class USNewsListTask extends NewsPageTask<NewsBeanContainer> {

    private final int pageSize;
    private final int pageNum;

    public USNewsListTask(Context context, boolean showLoading, int pageSize, int pageNum) {
        super(context, showLoading);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Class<NewsBeanContainer> getParserClass() {
        return NewsBeanContainer.class;
    }

    @Override
    public Object getRequest() {
        return "channel=us&pn=" + pageNum + "&ps=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "infomation/v2/list";
    }
}
