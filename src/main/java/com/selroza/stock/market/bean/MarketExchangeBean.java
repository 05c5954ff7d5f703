package com.selroza.stock.market.bean;

/**
 * One exchange index of the market overview (MarketQuotationBean: 创业板, 上证综指, 深成指). No
 * caller reads its fields.
 */
public class MarketExchangeBean {
}
