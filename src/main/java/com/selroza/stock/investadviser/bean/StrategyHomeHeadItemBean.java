package com.selroza.stock.investadviser.bean;

/**
 * A notice above the strategy list: its text and the strategy it opens.
 */
public class StrategyHomeHeadItemBean {
    public String id;
    public String label;
}
