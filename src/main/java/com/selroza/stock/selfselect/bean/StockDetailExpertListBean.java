/*
 * Holds a list of entries, each with image, name, price, id, return-rate and action-type strings
 * and a long tradeTime.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 最新交易指令
 *
 */

public class StockDetailExpertListBean extends BaseBean {

    public List<DataBean> data;

    public StockDetailExpertListBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public String img;
        public String name;
        public String price;
        public String id;
        /**
         * A primitive long, so it stays 0 when the value is absent; this class does not fix its
         * unit.
         */
        public long tradeTime;
        public String returnRateSum;
        public String actionType;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
