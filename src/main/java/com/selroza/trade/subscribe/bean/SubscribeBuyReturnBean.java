package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 申购的返回值
 */

public class SubscribeBuyReturnBean extends BaseBean {

}
