/*
 * Holds daily income chart data: max and min values as strings and a nullable list of rows, each a
 * list of strings whose first item DayProfitDetailMarkerView parses as epoch milliseconds and
 * whose second item it parses as the value.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 基金持仓详情页面每日收益
 */

public class FundPositionDetailDayProfit extends BaseBean {
    /**
     * data : {"maxValue":7.55,"list":[[1498535120000,-0.01],[1498493220000,0]],"minValue":6.24}
     */

    @Nullable
    public Data data;

    public static class Data {
        /**
         * maxValue : 7.55
         * list : [[1498535120000,-0.01],[1498493220000,0]]
         * minValue : 6.24
         */

        public String maxValue;
        public String minValue;
        @Nullable
        public List<List<String>> list;
    }
}
