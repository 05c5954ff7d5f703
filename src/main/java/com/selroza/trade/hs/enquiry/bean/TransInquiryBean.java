/*
 * Holds one page of the account's deals as parsed from an answer: data wraps page, whose datas
 * list carries the rows and whose pageNum and pageCount drive paging. Every row field, amounts
 * included, stays a String as sent.
 */
package com.selroza.trade.hs.enquiry.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * A page of the account's deals (matched orders).
 */
public class TransInquiryBean extends BaseBean {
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
        public String matchDate;
        public String matchTime;
        public String secuCode;
        public String secuName;
        public String secuType;
        public String trdId;
        public String matchPrice;
        public String matchQty;
        public String matchAmt;
        public String isWithDraw;
    }
}
