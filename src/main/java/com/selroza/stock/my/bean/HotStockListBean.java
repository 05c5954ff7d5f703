/*
 * Response bean whose nullable data is a list of hot-stock template elements.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class HotStockListBean extends BaseBean {
    @Nullable
    public List<ElementHotStockBean> data;
}
