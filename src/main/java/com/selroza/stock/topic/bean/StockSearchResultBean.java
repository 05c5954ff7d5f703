/*
 * Search response grouping three nullable result lists, stocks, topics and off-fund entries, next
 * to two boolean and two string fields.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class StockSearchResultBean extends BaseBean {
    public class Data {
        @Nullable
        public List<StockSearchResult> secs;
        @Nullable
        public List<TopicSearchResult> listTopics;
        @Nullable
        public List<FundSearchResult> listOffFund;
        public boolean ss;
        public boolean offFundsn;
        public String lsn;
        public String offFundlnn;
    }

    @Nullable
    public Data data;

}
