/*
 * BaseBean response with the same shape as BlockTradingDetailBean: data is a BlockTradingBean
 * list.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class BlockTradingListBean extends BaseBean {


    public List<BlockTradingBean> data;
}
