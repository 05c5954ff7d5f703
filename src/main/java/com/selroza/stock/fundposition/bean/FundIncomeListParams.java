/*
 * Plain holder of two strings, code and type, with no checks on either.
 */
package com.selroza.stock.fundposition.bean;

/**
 * 持仓页面底部列表传递到收益统计页面的基金参数
 */
public class FundIncomeListParams {
    public String code;
    public String type;
}
