package com.jd.jr.stock.market.quotes.bean;

import java.io.Serializable;

/**
 * One sort field of the fund lists (its id is sent as showField) and whether it is the default.
 */
public class NewFundSortBean implements Serializable {
    public String id;
    public String title;
    public boolean selected;
}
