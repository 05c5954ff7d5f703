package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The US trade state of the user (opened, bound, default broker).
 */
public class USTradeQuickUserBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String status;
        public boolean usStock;
        public com.selroza.web.bean.TradeAccountInfoBean.DefaultCompanyInfo usDefaultCompayInfo;
    }
}
