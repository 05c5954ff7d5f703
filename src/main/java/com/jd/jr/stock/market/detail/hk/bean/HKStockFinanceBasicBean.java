/*
 * Response bean whose nullable data groups three nullable Sheet tables. HKStockFinanceFragment
 * shows it only when data is non-null.
 */
package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 财务基础数据
 */
public class HKStockFinanceBasicBean extends BaseBean {
    public @Nullable DataBean data;

    public static class DataBean {
        public @Nullable
        Sheet balanceSheet;
        public @Nullable
        Sheet cashFlow;
        public @Nullable
        Sheet profitLoss;
    }
}
