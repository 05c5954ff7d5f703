package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.NewsDynamicBean;

/**
 * A page of the experts' position changes (资讯动态): who changed which stock from what weight to
 * what, newest first.
 */
public class DynamicListTask extends NewsPageTask<NewsDynamicBean> {

    private final int pageSize;
    private final int pageNum;

    public DynamicListTask(Context context, boolean showLoading, boolean isLoadMore, int pageSize, int pageNum) {
        super(context, showLoading);
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        isTaskLoadMore = isLoadMore;
    }

    @Override
    public Class<NewsDynamicBean> getParserClass() {
        return NewsDynamicBean.class;
    }

    @Override
    public Object getRequest() {
        return "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "news/dynamic/list";
    }
}
