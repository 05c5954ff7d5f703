package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Funds and holdings of a US trade account.
 */
public class USTradeFundingBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public Cash cash;
        public List<USTradeStockHoldBean> pageList;
        public String Step;
    }

    public static class Cash {
        public String cashAvailableForTrade;
        public String cashBalance;
        public String totalValue;
    }
}
