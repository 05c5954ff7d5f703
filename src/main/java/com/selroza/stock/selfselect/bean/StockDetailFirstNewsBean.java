/*
 * Holds a list of news items, each with id, title, url and abstracts strings and a long
 * publishTime.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 前三条新闻
 *
 */

public class StockDetailFirstNewsBean extends BaseBean {

    public List<DetailNewsBean> data;

    public StockDetailFirstNewsBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DetailNewsBean {
        public String id;
        public String title;
        public String url;
        /**
         * A primitive long that stays 0 when absent; nothing here converts it to a date.
         */
        public long publishTime;
        public String abstracts;

        public DetailNewsBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
