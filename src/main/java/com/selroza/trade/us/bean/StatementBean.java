package com.selroza.trade.us.bean;

/**
 * One kind of statement in the statement list: its title and what it holds.
 */
public class StatementBean {
    public String title;
    public String subtitle;
    public String type;
}
