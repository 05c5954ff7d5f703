/*
 * BaseBean response whose data is an inner MarginTradeDataBean holding a date string and a list of
 * MarginTradeTrendItemBean points, and that inner class is non-static.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MarginTradeTrendBean extends BaseBean{
    /**
     * 融资融券总体数据
     */
    public MarginTradeDataBean data;

    public class MarginTradeDataBean {
        /**
         * 融资融券总体数据时间
         */
        public String ndate;
        /**
         * 融资融券总体数据趋势
         */
        public List<MarginTradeTrendItemBean> trends;

    }
}
