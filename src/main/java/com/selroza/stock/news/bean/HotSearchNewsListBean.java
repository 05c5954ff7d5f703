package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The news found by a search.
 */
public class HotSearchNewsListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<NewsTopicBean.DataBean> data;
    }
}
