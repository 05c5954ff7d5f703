package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 公司概况
 */
public class HKStockProfileBean extends BaseBean {
    /**
     * May be null; each Sheet carries its own heading and items.
     */
    public
    @Nullable
    List<Sheet> data;
}
