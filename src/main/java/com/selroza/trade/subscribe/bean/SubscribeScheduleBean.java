/*
 * Response wrapper whose data field is a single NewStockDetailParagraphBean.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Summary: 进度条的实体
 */

public class SubscribeScheduleBean extends BaseBean {
    public  NewStockDetailParagraphBean data;
}
