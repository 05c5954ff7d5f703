/*
 * Response bean whose data holds a nullable list of Sheet tables.
 */
package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 现金流量表
 */
public class HKStockFinanceCashBean extends BaseBean {
    public
    @Nullable
    List<Sheet> data;
}
