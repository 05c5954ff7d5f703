/*
 * Response wrapper carrying a list of USDataMinBean minute points.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USStockDetailMinBean extends BaseBean {


    public List<USDataMinBean> data;
}
