/*
 * Paged topic search response; totalCount is an int while the other paging fields are strings, and
 * datas may be null.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TopicSearchResultBean extends BaseBean {
    public class DataBean {
        @Nullable
        public List<TopicSearchResult> datas;
        public String pageSize;
        public String previousPage;
        public int totalCount;
        public String pageCount;
        public String nextPage;
        public String pageNum;
    }

    @Nullable
    public DataBean data;
}
