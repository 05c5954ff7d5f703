/*
 * Wraps the reply of the search request (querySearch): data groups the hits by kind, with lists of
 * stocks, funds, users, topics and news beside a sort list and several flag and string fields.
 */
package com.selroza.stock.search.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 搜索查询数据容器
 */
public class SearchResult extends BaseBean {

    /**
     * Null when the reply has no data; each list inside is nullable too, so readers check both
     * levels.
     */
    @Nullable
    public Data data;

    /**
     * 数据
     */
    public class Data {
        public boolean ss;
        /** 排序 */
        @Nullable
        public List<String> sort;

        /** 个股 */
        @Nullable
        public List<StockSearchBean> secs;
        /** 基金 */
        @Nullable
        public List<FundSearchBean> listOffFund;
        /** 用户 */
        @Nullable
        public List<UserSearchBean> userList;
        /** 话题 */
        @Nullable
        public List<TopicSearchBean> listTopics;
        public boolean offFundsn;
        public boolean topicsn;

        public String offFundlnn;
        public String userlnn;
        public String topiclnn;

        /** 新闻 */
        @Nullable
        public List<NewsSearchBean> listNews;
        public boolean usern;
        public String lsn;
        public boolean newsn;
        public String newslnn;

    }

}
