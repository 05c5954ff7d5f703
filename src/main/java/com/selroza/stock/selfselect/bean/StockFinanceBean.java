/*
 * Holds a list of sections, each with a title, two subtitles and its own list of name, value and
 * lable string rows. Both nested types are static, so they can be created without an outer
 * instance.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 财务摘要
 *
 */

public class StockFinanceBean extends BaseBean {
    public List<Item> data;

    public StockFinanceBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Item {
        public String title;

        public String subTitle;

        public String subTitle2;

        /**
         * Null unless filled, so code looping over a section's rows must check it first.
         */
        public List<SubItem> items;

        public Item() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Static and top-level within the bean, so rows are not tied to a particular Item instance.
     */
    public static class SubItem {
        public String name;
        public String value;
        public String lable;

        public SubItem() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
