/*
 * Plain holder of two strings, code and person, with no checks on either.
 */
package com.selroza.stock.fundposition.bean;

/**
 * 持仓页面传递到基金经理详情页面的参数bean
 */
public class FundManagerDetailsParams {
    public String code;
    public String person;
}
