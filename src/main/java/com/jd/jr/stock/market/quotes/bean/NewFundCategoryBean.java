package com.jd.jr.stock.market.quotes.bean;

import java.io.Serializable;

/**
 * One fund category tab of the fund market page.
 */
public class NewFundCategoryBean implements Serializable {
    public String id;
    public String type;
    public String title;
}
