/*
 * Response model that FundingTask requests from trade/hs/funding. data holds the cash summary in
 * propinfo, the holdings list, and dayAmt and totalAmt, all amounts kept as strings.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Funds of a trade account (property summary) and its holdings.
 */
public class TradeFundingBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public PropInfo propinfo;
        public List<com.selroza.trade.hs.bean.TradeStockHoldBean> stockHoldLists;
        public String dayAmt;
        public String totalAmt;
    }

    public static class PropInfo {
        public String assertVal;
        public String available;
        public String balance;
        public String drawAmt;
        public String mktVal;
    }
}
