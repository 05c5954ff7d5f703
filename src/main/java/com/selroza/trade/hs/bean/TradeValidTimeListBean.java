package com.selroza.trade.hs.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The session lengths the user may choose for staying signed in to the trade account.
 */
public class TradeValidTimeListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<Item> validTimes;
    }

    public static class Item {
        public String sec;
        public String dec;
        public boolean checked;
    }
}
