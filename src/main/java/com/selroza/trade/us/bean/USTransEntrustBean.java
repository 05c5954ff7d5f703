/*
 * TransEntrustRequest parses its answer into this class: a list of orders, each with the same
 * string fields as a USStatementOrderBean row (id, stock, side, quantities, price, status, time).
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The orders of the US account.
 */
public class USTransEntrustBean extends BaseBean {
    public List<Data> data;

    public static class Data {
        public String orderID;
        public String symbol;
        public String name;
        public String side;
        public String orderQty;
        public String price;
        public String cumQty;
        public String status;
        public String time;
    }
}
