/*
 * TransRemoveAdapter shows each item's instrument name and symbol, price, orderQty and cumQty,
 * with a blank title when instrument is null; orderID and ordType travel alongside.
 */
package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The US orders that can still be cancelled.
 */
public class USTransRemoveBean extends BaseBean {
    public List<Item> data;

    public static class Item {
        public String orderID;
        public String ordType;
        public String price;
        public String orderQty;
        public String cumQty;
        public Instrument instrument;
    }

    public static class Instrument {
        public String name;
        public String symbol;
    }
}
