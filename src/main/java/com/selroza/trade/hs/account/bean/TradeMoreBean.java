/*
 * Holds a list of trade entries, each with a code, image, message, name, color, online flag,
 * company id, group code and URL.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 描述：交易更多实体类
 */

public class TradeMoreBean extends BaseBean {
    public List<DataBean> data;


    public class DataBean {
        public String tableCode;
        public String tableImage;
        public String tableMessage;
        public String tableName;
        public String color;
        public boolean on_Line;
        public int companyId;
        public String groupCode;
        public String url;
    }

}
