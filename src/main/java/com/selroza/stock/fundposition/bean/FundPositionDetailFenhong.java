/*
 * Holds the dividend record reply: nullable data with an int totalCount and a nullable list of
 * records, each with a created date, a created time and a status string, all kept as text.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 基金持仓详情页面下分红记录
 */

public class FundPositionDetailFenhong extends BaseBean {


    /**
     * data : {"totalCount":4,"list":[{"createdDate":"2017-06-28","statusStr":"成功","createdTime":"20:56:11"},{"createdDate":"2016-06-29","statusStr":"","createdTime":"08:02:17"},{"createdDate":"2016-06-19","statusStr":"","createdTime":"06:01:05"}]}
     */

    @Nullable
    public Data data;

    public static class Data {
        /**
         * totalCount : 4
         * list : [{"createdDate":"2017-06-28","statusStr":"成功","createdTime":"20:56:11"},{"createdDate":"2016-06-29","statusStr":"","createdTime":"08:02:17"},{"createdDate":"2016-06-19","statusStr":"","createdTime":"06:01:05"}]
         */

        public int totalCount;
        /**
         * totalCount is sent apart from the list; in the sample it is 4 while the list holds three
         * records, so the two need not match.
         */
        @Nullable
        public List<ListBean> list;

        public static class ListBean {
            /**
             * createdDate : 2017-06-28
             * statusStr : 成功
             * createdTime : 20:56:11
             */

            public String createdDate;
            /**
             * statusStr can be empty, as two of the sample records show.
             */
            public String statusStr;
            public String createdTime;
        }
    }
}
