/*
 * The stock list is nested under data.seclist, so readers must check both data and seclist for
 * null.
 */
package com.jd.jr.stock.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the watchlist request.
 */
public class SelfSelectNewBean extends BaseBean implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public List<SelfStockBean> seclist;
    }
}
