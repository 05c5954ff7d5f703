/*
 * Response for one page of transfer records. It also defines string codes for the business type
 * (bizCode) and processing status (status) of a record.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TradeTransferListBean extends BaseBean {
    /**
     * Values compared against Item.bizCode; they are strings, not numbers.
     */
    public static final String BIZ_CODE_BANK_2_BROKER = "1000";
    public static final String BIZ_CODE_BROKER_2_BANK = "1001";
    public static final String BIZ_CODE_QUERY_BALANCE = "1003";

    /**
     * Values compared against Item.status, with "0" to "6" each naming one state.
     */
    public static final String STATUS_UNREPORT = "0";
    public static final String STATUS_REPORTED = "1";
    public static final String STATUS_SUCCESS = "2";
    public static final String STATUS_FAIL = "3";
    public static final String STATUS_TIMEOUT = "4";
    public static final String STATUS_TO_SUCCESS = "5";
    public static final String STATUS_TO_FAIL = "6";

    public List<Item> data;

    public static class Item {
        /**
         * Used as the paging cursor: the history screen sends the last loaded row's keyStr to
         * fetch the next page.
         */
        public String keyStr;
        public String bizCode;
        public String bizCodeStr;
        public String statusStr;
        public String status;
        public String tranDate;
        public String serialNo;
        public String cptlAmt;
        public String currency;
        public String extInst;
        public String tranTime;
        public String extRetCode;
        public String extRetMsg;
        public String session;
    }
}
