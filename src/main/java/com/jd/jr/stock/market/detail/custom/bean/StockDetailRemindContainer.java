/*
 * Server reply envelope that carries one detail-page remind in data.
 */
package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 详情页提醒的接口应答
 */
public class StockDetailRemindContainer extends BaseBean {
    public StockDetailRemindBean data;
}
