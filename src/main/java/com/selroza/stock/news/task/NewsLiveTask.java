package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.NewsLiveBroadCastsBean;

/**
 * A page of the 24-hour live news of one market (type 1 global, 2 A-shares and HK, 4 US),
 * newest first; ids, when not empty, keeps only the items under those filter labels.
 */
public class NewsLiveTask extends NewsPageTask<NewsLiveBroadCastsBean> {

    private final String type;
    private final String ids;
    private final int pageNo;
    private final int pageSize;

    public NewsLiveTask(Context context, boolean showLoading, String type, String ids, int pageNo, int pageSize) {
        super(context, showLoading);
        this.type = type;
        this.ids = ids == null ? "" : ids;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public Class<NewsLiveBroadCastsBean> getParserClass() {
        return NewsLiveBroadCastsBean.class;
    }

    @Override
    public Object getRequest() {
        return "type=" + type + "&ids=" + ids + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "news/live/list";
    }
}
