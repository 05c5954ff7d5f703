package com.selroza.stock.find.bean;

/**
 * One of the newest horns (tips) given to an expert.
 */
public class OxhornRewardBean {
}
