/*
 * Response bean whose data is the product list that SZDebtFragment shows, one Item per row with
 * names, code, profit and annualized rate as strings.
 */
package com.selroza.trade.hs.debt.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 国债逆回购列表
 */

public class TradeBondListBean extends BaseBean {

    public List<Item> data;

    public static class Item {
        public String fullName; //国债名称
        public String name; //国债简称
        public String profit;   //利润
        public String current;  //年化
        public String uniqueCode;   //国债代码
    }
}
