/*
 * A list of deals, each with the same string fields as a USStatementTradeBean row: stock, side,
 * quantity, price, amount and time.
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The deals of the US account.
 */
public class USTransInquiryBean extends BaseBean {
    public List<Data> data;

    public static class Data {
        public String symbol;
        public String name;
        public String side;
        public String qty;
        public String price;
        public String amount;
        public String time;
    }
}
