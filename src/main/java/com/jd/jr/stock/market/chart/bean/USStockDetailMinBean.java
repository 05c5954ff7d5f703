/*
 * The minute-chart answer wraps its data in a non-static inner DataBean, so creating one in code
 * needs an enclosing USStockDetailMinBean; each minute in either list is a USDataMinBean the
 * minute chart reads directly.
 */
package com.jd.jr.stock.market.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 分时数据：盘中（vos）与盘后（phVos）的每分钟数据、前收盘价和各时段的价格范围
 */
public class USStockDetailMinBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<USDataMinBean> vos;
        public List<USDataMinBean> phVos;
        /** 前收盘价 */
        public float pc;
        /** 盘前、盘中、盘后的价格范围 */
        public LimitBean preLimit;
        public LimitBean limit;
        public LimitBean postLimit;
        /** 是否科创板 */
        public boolean kcb;
    }
}
