/*
 * StatementTradeRequest parses its answer into this class: data carries a time text and the deal
 * rows, whose string fields match a USTransInquiryBean deal.
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.ArrayList;

/**
 * The deals of the US account for its trade statement.
 */
public class USStatementTradeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String timeStr;
        public ArrayList<Data> list;
    }

    public static class Data {
        public String symbol;
        public String name;
        public String side;
        /**
         * Quantities, prices and amounts are kept as strings.
         */
        public String qty;
        public String price;
        public String amount;
        public String time;
    }
}
