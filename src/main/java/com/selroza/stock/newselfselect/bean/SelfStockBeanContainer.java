/*
 * Response wrapper for the stock-list queries, nesting SelfStockBean items under data.seclist;
 * both data and seclist may be null.
 */
package com.selroza.stock.newselfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 自选股数据Container
 */
public class SelfStockBeanContainer extends BaseBean {

    @Nullable
    public Data data;

    public class Data {
        @Nullable
        public List<SelfStockBean> seclist;
    }

}
