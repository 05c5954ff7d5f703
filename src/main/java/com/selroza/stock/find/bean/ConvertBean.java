/*
 * One rebalancing record made of ids, a long tradeTime, an optional ext type and label, and a
 * nullable list of per-stock changes.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 组合调表历史数据实体类
 */

public class ConvertBean {

    public String id;
    public String pin;
    public String packageId;
    @Nullable
    public ExtBean ext;
    public long tradeTime;

    @Nullable
    public List<ConvertStockBean> convertStocks;

    public class ExtBean {
        public String type;
        public String label;
    }
}
