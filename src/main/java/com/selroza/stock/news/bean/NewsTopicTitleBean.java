/*
 * Response whose topic list sits one level down, at data.data, as StockTopicDetail items.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A page of market topics.
 */
public class NewsTopicTitleBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<StockTopicDetail> data;
    }
}
