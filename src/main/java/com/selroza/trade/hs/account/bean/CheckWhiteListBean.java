package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Which trading functions the user may use (A-share trade, account opening, US stocks).
 */
public class CheckWhiteListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean trade;
        public boolean open;
        public boolean usStock;
        public String status;
        public com.selroza.web.bean.TradeAccountInfoBean.DefaultCompanyInfo usDefaultCompayInfo;
    }
}
