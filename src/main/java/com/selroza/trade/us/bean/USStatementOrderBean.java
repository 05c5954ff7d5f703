/*
 * OrderRequest parses its answer into this class: data carries a time text and the order rows, and
 * each row has the same string fields as a USTransEntrustBean order.
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.ArrayList;

/**
 * The orders of the US account for its order statement.
 */
public class USStatementOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String timeStr;
        public ArrayList<Data> list;
    }

    public static class Data {
        public String orderID;
        public String symbol;
        public String name;
        public String side;
        public String orderQty;
        public String price;
        public String cumQty;
        public String status;
        /**
         * Every value, quantities and prices included, is kept as a string.
         */
        public String time;
    }
}
