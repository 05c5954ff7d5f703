/*
 * Response body of a holdings list: data wraps stockHoldLists, one Item per held security. Each
 * Item keeps quantities, cost, market price and return values as Strings, so callers must parse
 * them before doing arithmetic.
 */
package com.selroza.trade.expert.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 描述: 持仓列表bean
 */
public class HoldingListBean extends BaseBean {

    public Data data;

    public static class Data{
        public List<Item> stockHoldLists;
    }

    public static class Item {
        public String secuCode;
        public String secuName;

        // 持股数
        public String shareQty;

        // 可用数
        public String shareAvl;

        // 成本价
        public String currentCost;

        public String incomeAmt;

        // 现价
        public String mktPrice;

        public String percent;

        public String allChangeRange;
    }
}
