package com.selroza.trade.hs.buysell.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Holdings of the trade account, shown under the buy and sell forms.
 */
public class TradeHoldListBean extends BaseBean {
    public List<Item> data;

    public static class Item {
        public String secuCode;
        public String secuName;
        public String market;
        public String stockType;
        public String currentCost;
        public String incomeAmt;
        public String mktPrice;
        public String mktVal;
        public String shareAvl;
        public String shareQty;
    }
}
