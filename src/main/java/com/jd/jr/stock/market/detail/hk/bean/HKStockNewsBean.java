/*
 * Response bean carrying a nullable list of news Items, each a flat record of strings.
 */
package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 港股新闻
 */
public class HKStockNewsBean extends BaseBean {
    public
    @Nullable
    List<Item> data;

    /**
     * Every field, topicCount included, is kept as a string, and none is parsed here.
     */
    public static class Item {
        public String id;
        public String source;
        public String summary;
        public String time;
        public String title;
        public String topicCount;
        public String url;
    }
}
