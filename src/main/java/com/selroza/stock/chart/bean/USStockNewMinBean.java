/*
 * Response wrapper carrying a single USDataMinBean minute point.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * desc: 每分钟更新的分时数据
 */
public class USStockNewMinBean extends BaseBean {

    public USDataMinBean data;
}
