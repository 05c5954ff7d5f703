/*
 * Paged response for the topic square request, whose size and page number go out as pageSize and
 * pageNo; entries are TopicSquareBeanData items.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TopicSquareBean extends BaseBean {
    public static class Data {
        public String pageSize;
        public String nextPage;
        public String pageCount;
        public String pageNum;
        public String previousPage;
        public String totalCount;
        @Nullable
        public List<TopicSquareBeanData> datas;

    }

    @Nullable
    public Data data;
}
