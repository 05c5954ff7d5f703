/*
 * Plain holder of two int values, bizSeparateCode and sourceId, with no checks on either.
 */
package com.selroza.stock.fundposition.bean;

/**
 * 持仓中点击分红切换列表传递下来的分红参数
 */
public class DividendTypeParams {
    public int bizSeparateCode;
    public int sourceId;
}
