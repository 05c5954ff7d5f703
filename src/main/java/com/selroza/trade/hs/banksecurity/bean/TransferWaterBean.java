/*
 * Paged response of trade fill records, nested as data, then page, then datas. Paging counters and
 * amounts all arrive as strings.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TransferWaterBean extends BaseBean {

    public Data data;


    public static class Data {

        public Page page;
    }

    /**
     * Paging info for one response, with nextPage, pageNum, pageSize, previousPage, totalCount and
     * pageCount all held as strings, plus the rows in datas.
     */
    public static class Page {

        public String nextPage;

        public String pageNum;

        public String pageSize;

        public String previousPage;

        public String sumResultMap;

        public String totalCount;

        public String pageCount;

        public List<Item> datas;

    }

    /**
     * One fill: its order id, match price, quantity, amount, date and time, the security's code
     * and name, and status fields.
     */
    public static class Item {

        public String status;

        public String trdValue;

        public String orderId;

        public String matchPrice;

        public String matchDate;

        public String matchAmt;

        public String matchQty;

        public String matchTime;

        public String secuCode;

        public String secuName;

        public String statusFlag;

        public String statusMsg;

        public String fundEffect;

        public String trdId;

    }
}
