/*
 * Response bean whose data holds the terms of one reverse-repo product: its names, lendDay,
 * transfer and due dates, day counts and minimum amount, all kept as strings.
 */
package com.selroza.trade.hs.debt.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 国债逆回购
 */

public class TradeBondInfo extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String lendDay;
        public String backDay;  //到期日期
        public String drawDay;  //资金划拨日期
        public String fullName; //国债名称
        public String name; //国债简称
        public String dayCount; //逆回购天数
        public String realDayCount; //实际资金占用天数
        public String baseAmount;   //逆回购最少参与金额
    }

}
