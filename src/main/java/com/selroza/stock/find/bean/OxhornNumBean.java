/*
 * Holds the balance as a string, so any numeric use needs parsing.
 */
package com.selroza.stock.find.bean;

/**
 * 获取牛币
 */
public class OxhornNumBean {

    public String balance;// 余额
}
