package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * The US account's funds as the pages read them, one shape on every level: the answer's data, its
 * cash part (cash available for trading, balance, total value), the holdings (pageList) and the
 * account opening step.
 */
public class USTradeFundingBean extends BaseBean {
    public USTradeFundingBean data;
    public USTradeFundingBean cash;
    public List<USTradeStockHoldBean> pageList;
    public String Step;
    public String cashAvailableForTrade;
    public String cashBalance;
    public String totalValue;
}
