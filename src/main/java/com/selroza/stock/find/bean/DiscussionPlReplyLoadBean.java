/*
 * Response for a page of comments, with string paging fields, an int totalCount and a nullable
 * datas list of DiscussionPlReplyBean.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 评论回复bean
 */

public class DiscussionPlReplyLoadBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String pageNum;
        public String pageSize;
        public String pageCount;
        public String previousPage;
        public int totalCount;
        @Nullable
        public List<DiscussionPlReplyBean> datas;
    }
}
