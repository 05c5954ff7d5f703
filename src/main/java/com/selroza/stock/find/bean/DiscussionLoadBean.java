/*
 * Response for a page of discussions. Its data carries the paging counters, all as strings, plus a
 * nullable datas list of DiscussionBean.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 讨论列表页bean
 */

public class DiscussionLoadBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String pageNum;
        public String pageSize;
        public String pageCount;
        public String previousPage;
        /**
         * Kept as a string here, unlike the int totalCount in DiscussionPlReplyLoadBean, so it
         * must be parsed before any arithmetic.
         */
        public String totalCount;
        @Nullable
        public List<DiscussionBean> datas;
    }
}
