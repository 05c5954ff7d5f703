/*
 * Paged list of followed topics, with the same page navigation numbers, row count and empty flag
 * as the followed-user page.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 我关注的主题
 */
public class TopicFocusBean extends BaseBean{

    @Nullable
    public TopicFocusBean.DataBean data;

    public class DataBean{
        public int itemBeginNum;
        public int pageNo;
        public int pageSize;
        public int firstPage;
        public int nextPage;
        public int previousPage;
        public int pageCount;
        public int rowCount;
        public int lastPage;

        public boolean empty;
        /**
         * result is nullable, so check it as well as empty before reading topics.
         */
        @Nullable
        public List<FocusContentInfo> result;
    }
}
