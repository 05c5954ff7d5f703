package com.selroza.stock.find.bean;

/**
 * A level of the horns (tips) an expert can be given.
 */
public class OxhornLevelBean {
}
