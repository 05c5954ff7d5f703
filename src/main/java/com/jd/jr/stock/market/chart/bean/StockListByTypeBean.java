/*
 * Response body whose data list holds the stock entries of one such list.
 */
package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 横屏选股弹窗的默认列表（自选、涨幅榜、跌幅榜、成份股……）
 */
public class StockListByTypeBean extends BaseBean {
    public List<SelfStockBean> data;
}
