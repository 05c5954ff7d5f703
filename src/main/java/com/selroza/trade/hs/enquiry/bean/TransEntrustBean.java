/*
 * Holds one page of the account's orders as parsed from an answer: data wraps page, which carries
 * the rows in datas together with pageNum and pageCount for paging. Every row field, prices and
 * quantities included, stays a String exactly as the server sent it.
 */
package com.selroza.trade.hs.enquiry.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * A page of the account's orders (entrusts).
 */
public class TransEntrustBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public Page page;
    }

    public static class Page {
        public List<Item> datas;
        public int pageNum;
        public int pageCount;
    }

    public static class Item {
        public String orderId;
        public String orderDate;
        public String orderTime;
        public String secuCode;
        public String secuName;
        public String secuType;
        public String market;
        public String trdId;
        public String price;
        public String qty;
        public String matchedPrice;
        public String matchedQty;
        public String validFlag;
        public String isWithdraw;
        public String withdrawType;
    }
}
