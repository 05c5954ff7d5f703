/*
 * Data for one row: four cell texts, jump info, a colouring flag, a code and its list position.
 */
package com.jd.jr.stock.market.template.bean.newfund;

/**
 *  明星基金列表元素 bean
 */
public class ElementFundChoiceItemBean {
     public String t11_text;
    public String t12_text;
    public String t21_text;
    public String t22_text;
    public String jumpInfo;
    public int position;

    public String code;
    public String isRedColor;
}
