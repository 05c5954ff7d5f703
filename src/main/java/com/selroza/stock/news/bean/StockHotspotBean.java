package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A page of the market's hot discussions: the topics, and the cursor the next page starts after.
 */
public class StockHotspotBean extends BaseBean {

    public Data data;

    public static class Data {
        /** Sent back to get the page after this one; empty when there is none. */
        public String cursor;
        public List<Item> list;
    }

    public static class Item {
        public String id;
        public String title;
        public String summary;
        public String partakeNum;
        public String h5Url;
    }
}
