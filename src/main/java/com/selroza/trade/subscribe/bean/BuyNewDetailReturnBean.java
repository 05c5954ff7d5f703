/*
 * Response wrapper whose data field carries one BuyNewDetailBean.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * @Description : 新股申购（确认申购）
 */
public class BuyNewDetailReturnBean extends BaseBean {
    public BuyNewDetailBean data;
}
