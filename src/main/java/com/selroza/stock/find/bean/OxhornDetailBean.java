package com.selroza.stock.find.bean;

/**
 * A horn (tip) given to an expert.
 */
public class OxhornDetailBean {
}
