/*
 * Wraps one DataBean holding image, name and hold as strings and two int counters, dec and inc.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 专家持仓
 *
 */

public class StockDetailExpertBean extends BaseBean {

    public DataBean data;

    public StockDetailExpertBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public String image;
        public String name;
        public String hold;
        /**
         * Primitive ints default to 0, so an absent value cannot be told apart from a real zero.
         */
        public int dec;
        public int inc;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
