/*
 * Holds the relative paths of trading and broker account-opening web pages as string constants.
 */
package com.jd.jr.stock.web.app;

/**
 * The REL_ paths begin with a slash and the TRADE_ paths do not, so code that joins them to a host
 * or base URL must handle the two groups differently to avoid a doubled or missing separator.
 */
public class WebUrl {

    //交易普通登录页地址
    public final static String REL_TRADE_HS_LOGIN = "/JDStockWeb/trade/html/login/login.html";
    //交易下单地址
    public final static String REL_TRADE_HS_ORDER = "/JDStockWeb/trade/html/trade-buy/trade.html";
    //快捷交易地址
    public final static String REL_TRADE_QUICK_ORDER = "/JDStockWeb/trade/html/trade-buy/fast-buy.html";
    //国债逆回购
    public final static String REL_TRADE_DEBT_LEND = "/JDStockWeb/trade/html/guozhai/guozhai-quan.html";

    //券商开户选择券商页地址
    public final static String TRADE_OPEN_ACCOUNT_SELECT_BANK = "JDStockWeb/jd/html/select-bank.html";
    //券商开户进度地址
    public final static String TRADE_OPEN_ACCOUNT_PROGRESS = "JDStockWeb/jd/html/account-progress.html";
    //管理券商地址
    public final static String TRADE_MANAGE_QUAN = "JDStockWeb/jd/html/login/manage-quan.html";
    //开户入口地址
    public final static String TRADE_OPEN_ACCOUNT_ENTRANCE = "JDStockWeb/jd/html/login/fast-kaihu.html";
    //跳转手机验证页地址
    public final static String TRADE_VERIFY_PHONE = "JDStockWeb/jd/html/login/verify-phone.html";

    //新股日历地址
    public final static String TRADE_NEWSTOCK_CALENDAR = "JDStockWeb/jd/html/newstock-buy/newstock-calendar.html";

}
