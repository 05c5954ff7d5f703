/*
 * Response bean that carries a single string in data, the stock type.
 */
package com.selroza.stock.sdk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 股票类型
 */
public class StockTypeBean extends BaseBean {
    public String data;
}
