/*
 * Turns one search section's results into a List<Object> for SelfSelectAdapter, which binds each
 * item by its runtime type.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;

import com.jd.jr.stock.core.search.bean.StockSearchBean;
import com.selroza.stock.news.bean.HotSearchNewsListBean;

import java.util.ArrayList;
import java.util.List;

/** All the results of one section of the search ("相关股票", "相关牛人", "相关资讯"); stocks page on. */
public class RelatedAdapter extends SelfSelectAdapter {

    public RelatedAdapter(Context context) {
        super(context);
    }

    public void setStockData(StockSearchBean.Data data) {
        // A null Data or a null list becomes an empty list, so refresh always receives a non-null
        // list.
        refresh(data == null || data.data == null ? new ArrayList<Object>() : new ArrayList<Object>(data.data));
    }

    public void appendStockData(StockSearchBean.Data data) {
        // Unlike the setters, a null page leaves the shown rows as they are instead of clearing
        // them.
        if (data != null && data.data != null) {
            appendToList(new ArrayList<Object>(data.data));
        }
    }

    public void setNiuData(StockSearchBean.Data data) {
        refresh(data == null || data.listNiu == null ? new ArrayList<Object>() : new ArrayList<Object>(data.listNiu));
    }

    public void setNewsData(HotSearchNewsListBean news) {
        List<Object> items = new ArrayList<>();
        // A null at any level of news.data.data gives an empty list.
        if (news != null && news.data != null && news.data.data != null) {
            items.addAll(news.data.data);
        }
        refresh(items);
    }
}
