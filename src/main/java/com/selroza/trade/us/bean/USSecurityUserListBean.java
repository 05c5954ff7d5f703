package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The user names remembered for a US broker.
 */
public class USSecurityUserListBean extends BaseBean {
    public List<Item> data;

    public static class Item {
        public String username;
        public String dealerId;
    }
}
