/*
 * Holds a nullable list of rows, each with four string columns; the list is null when the reply
 * carries no data.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 基金历史数据bean
 */
public class FundHistoryNetWorthBean extends BaseBean {
    @Nullable
    public List<Data> data;

    /**
     * Every column is a String, and fourData can be empty, as the sample row shows, so readers
     * must handle blank text.
     */
    public class Data {
        /**
         * firstData : 2017-06-13
         * secData : 0.947 (+0.87%)
         * thrData : 0.9427 (+0.39%)
         * fourData :
         */

        public String firstData;
        public String secData;
        public String thrData;
        public String fourData;
    }
}
