/*
 * Response wrapper whose public data field carries the list of subscription record rows.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Summary: 申购记录列表
 */

public class BuyNewRecordListBean extends BaseBean {
    public List<BuyNewRecordItemBean> data;
}
