/*
 * Mirrors the JSON answer, where the deals sit at data.datas. Every field of a deal, including
 * price, quantity and amount, is kept as the string the server sent.
 */
package com.selroza.trade.simu.enquiry.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * A page of the simulated account's deals.
 */
public class SimuEnquiryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<Item> datas;
    }

    public static class Item {
        public String secuCode;
        public String secuName;
        public String trdId;
        public String matchPrice;
        public String matchQty;
        public String matchAmt;
        public String matchDate;
        public String matchTime;
    }
}
