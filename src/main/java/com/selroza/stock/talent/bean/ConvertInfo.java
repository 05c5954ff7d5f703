/*
 * Describes one holding-change post: portfolio id, creation time, text, labels and the changes for
 * each stock.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.widget.bean.Target;

import java.util.List;

/**
 * 组合调仓
 */
public class ConvertInfo {
    public String portfolioId;
    public long createdTime;
    public String content;
    @Nullable
    public List<ConvertItemInfo> convertStocks;
    @Nullable
    public List<Target> labelJson;

    /**
     * Change for one stock; the price and both proportions are kept as strings, with the from and
     * to proportions side by side.
     */
    public class ConvertItemInfo {
        public String stockName;
        public String stockCode;
        public String stockType;
        public String proportionFrom;
        public String proportionTo;
        public String price;
        public long createdTime;
        public int increase;
    }

}
