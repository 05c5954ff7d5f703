/*
 * Holds a nullable list of rows, each with four string columns; the list is null when the reply
 * carries no data.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 基金历史业绩数据bean
 */
public class FundAchievementBean extends BaseBean {

    @Nullable
    public List<Data> data;

    /**
     * Every column is a String, so values such as dates and percentages arrive as text and are not
     * parsed here.
     */
    public class Data {
        /**
         * firstData : 2016-05-09～2017-05-09
         * secData : 11.7%
         * thrData : -0.33%
         * fourData : 2.18%
         */

        public String firstData;
        public String secData;
        public String thrData;
        public String fourData;
    }
}
