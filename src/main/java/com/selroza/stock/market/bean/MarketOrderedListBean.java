/*
 * BaseBean response whose data reuses the MarketMainBean.DataEntity rows.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MarketOrderedListBean extends BaseBean {

    public List<MarketMainBean.DataEntity> data;
}
