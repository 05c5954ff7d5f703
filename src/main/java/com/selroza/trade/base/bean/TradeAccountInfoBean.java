package com.selroza.trade.base.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The trade account state of the signed-in user: A-share and US brokers, binding and opening.
 */
public class TradeAccountInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public boolean defaultBroker;
        public boolean bind;
        public boolean openAccount;
        public String guideMsg;
        public DefaultCompanyInfo defaultCompayInfo;
        public boolean usDefaultBroker;
        public boolean usBind;
        public boolean usOpenAccount;
        public String usGuideMsg;
        public DefaultCompanyInfo usDefaultCompayInfo;
        public boolean usStock;
    }

    public static class DefaultCompanyInfo {
        public String compayId;
        public String compayName;
        public String account;
        public String serverUrl;
    }
}
