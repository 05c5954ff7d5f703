package com.jd.jr.stock.market.quotes.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sort fields the fund list pages offer.
 */
public class NewFundSortListBean implements Serializable {
    public List<NewFundSortBean> equity;
}
