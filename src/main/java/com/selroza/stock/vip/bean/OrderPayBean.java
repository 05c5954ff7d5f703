/*
 * Holds an order-payment response whose payload is a single plain string.
 */
package com.selroza.stock.vip.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 获取订单支付信息
 */
public class OrderPayBean extends BaseBean{
    public String data;
}
