/*
 * Response bean for the brokerage management list: the brokerage entries plus an isAllBind flag.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.List;

/**
 * 获取券商管理列表 Bean
 */
public class BrokerageManageListBean extends BaseBean {

    public boolean isAllBind;
    public List<TradeBrokerageData> data;

}
