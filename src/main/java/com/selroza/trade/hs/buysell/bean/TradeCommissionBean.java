package com.selroza.trade.hs.buysell.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Fees of an order before it is placed, item by item, with their total.
 */
public class TradeCommissionBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<Item> commissonInfos;
        public String allCost;
        public String available;
        public int tradeType;
    }

    public static class Item {
        public String commissonName;
        public String commissonDes;
        public String commissonExpense;
        public String expenseDes;
    }
}
