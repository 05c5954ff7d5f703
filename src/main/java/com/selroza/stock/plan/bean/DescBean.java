package com.selroza.stock.plan.bean;

/**
 * The introduction shown above the plan list, with a link.
 */
public class DescBean {
    public String introduceContent;
    public String urlDesc;
    public String url;
}
