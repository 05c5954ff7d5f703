package com.selroza.stock.news.task;

import android.content.Context;

import com.selroza.stock.news.bean.StockHotspotBean;

/**
 * A page of the market's hot discussions (股市热议), hottest first. The page starts after the
 * cursor the previous page gave (an empty cursor: the first page).
 */
public class StockHotspotListTask extends NewsPageTask<StockHotspotBean> {

    private final String cursor;
    private final int pageSize;

    public StockHotspotListTask(Context context, boolean showLoading, String cursor, int pageSize) {
        super(context, showLoading);
        this.cursor = cursor == null ? "" : cursor;
        this.pageSize = pageSize;
    }

    @Override
    public Class<StockHotspotBean> getParserClass() {
        return StockHotspotBean.class;
    }

    @Override
    public Object getRequest() {
        return "cursor=" + cursor + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "news/hotspot/list";
    }
}
