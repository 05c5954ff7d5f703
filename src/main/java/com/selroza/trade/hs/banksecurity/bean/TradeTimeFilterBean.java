/*
 * Response holding a list of time filters, each with an id, a display name and start and end dates
 * as strings.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TradeTimeFilterBean extends BaseBean {
    public List<Item> data;

    public static class Item {

        public String id;

        public String name;

        public String startDate;

        public String endDate;
    }
}
