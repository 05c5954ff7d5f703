/*
 * Response wrapper whose data field is the list of over-limit item rows.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description : 新股申购爆仓提示
 */
public class BuyNewLimitBean extends BaseBean {
    public List<BuyNewLimitItemBean> data;
}
