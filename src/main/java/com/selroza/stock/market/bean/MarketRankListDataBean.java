/*
 * Holds the ranked rows in result as an ArrayList of MarketRankListItemBean.
 */
package com.selroza.stock.market.bean;

import java.util.ArrayList;

public class MarketRankListDataBean {

    public ArrayList<MarketRankListItemBean> result;
}
