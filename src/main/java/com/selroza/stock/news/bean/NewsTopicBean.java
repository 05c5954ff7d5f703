package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * A page of news items (a channel's list, or the user's collection).
 */
public class NewsTopicBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public String summary;
        public String imageURL;
        public String url;
        public String sourceFrom;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String pubTime;
        /** Marked for removal in the collection's edit mode. */
        public boolean isDelete;
    }
}
