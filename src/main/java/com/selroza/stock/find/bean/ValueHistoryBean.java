package com.selroza.stock.find.bean;

/**
 * A day of an expert's package value.
 */
public class ValueHistoryBean {
}
