/*
 * Price update for one stock: its code, price, animation flag and color resource.
 */
package com.selroza.stock.newselfselect.bean;

public class SelfSelectChangePrice {
    public String stockCode;
    public boolean isAnimation;
    public int colorRes = 0;
    public double currPrice;
}
