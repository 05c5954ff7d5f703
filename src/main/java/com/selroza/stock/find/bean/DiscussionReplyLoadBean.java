/*
 * Response for a page of replies. Its paging counters are kept as strings, including totalCount,
 * and datas is a nullable list of DiscussionReplyBean.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 评论回复bean
 */

public class DiscussionReplyLoadBean extends BaseBean {

    @Nullable
    public DataBean data;
    /**
     * An inner, non-static class, so creating an instance by hand needs an enclosing
     * DiscussionReplyLoadBean.
     */
    public class DataBean {
        public String pageNum;
        public String pageSize;
        public String pageCount;
        public String previousPage;
        public String totalCount;
        @Nullable
        public List<DiscussionReplyBean> datas;
    }
}
