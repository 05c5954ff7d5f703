package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The fees of a US order before it is placed.
 */
public class USTradeBSCommissionBean extends BaseBean {
    public List<Item> data;

    public static class Item {
        public String name;
        public String amount;
    }
}
