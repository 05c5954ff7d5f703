/*
 * Holds one stock profile in data: company strings such as name, region, industry and business,
 * amounts each paired with a separate unit string, and lists of bonuses, industries and products.
 * It also carries an industry-and-concept grouping and a shareholder block, both as small static
 * classes. Every nested type is static, so each can be created without a StockProfileBean
 * instance.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * 概况
 *
 */

public class StockProfileBean extends BaseBean {
    public DataBean data;

    public StockProfileBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Bonus {
        /**
         * 年份,例如2016
         */
        public String bonusDate;
        /**
         * 除权除息日
         */
        public String exrdt;
        /**
         * 分配方案
         */
        public String programme;

        public Bonus() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Has the same three fields as Product but is a distinct type, so one cannot be used where the
     * other is expected.
     */
    public static class Industry {
        /**
         * 名称
         */
        public String name;
        /**
         * 每股价格
         */
        public String price;
        /**
         * 涨跌幅
         */
        public String percent;

        public Industry() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class Product {
        /**
         * 名称
         */
        public String name;
        /**
         * 每股价格
         */
        public String price;
        /**
         * 涨跌幅
         */
        public String percent;

        public Product() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Amounts and their units sit in separate fields, so num must be shown together with numUnit
     * and money with moneyUnit.
     */
    public static class DataBean {
        /**
         * 简称
         */
        public String name;
        /**
         * 地域
         */
        public String region;
        /**
         * 所属行业
         */
        public String industry;
        /**
         * 主营业务
         */
        public String business;
        /**
         * 公司总股本
         */
        public String num;
        /**
         * 公司总股本的单位
         */
        public String numUnit;
        /**
         * 注册资本
         */
        public String money;
        /**
         * 注册资本的单位
         */
        public String moneyUnit;
        /**
         * 股票代码
         */
        public String code;
        /**
         * 成立时间
         */
        public String date;

        /**
         * A plain string with no unit field beside it, unlike num and money.
         */
        public String price;
        /**
         * 所属行业
         */
        public ArrayList<Industry> industries;
        /**
         * 近年分红或配股详情
         */
        public ArrayList<Bonus> equityBonuses;
        /**
         * 主要产品
         */
        public ArrayList<Product> proList;
        /** 所属行业与概念板块 */
        public IndustryConcepts industryConcepts;
        /** 股东股本 */
        public Shareholder gdgb;

        /**
         * Lists and nested objects start out null, so callers must check them before looping.
         */
        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /** The industry board the stock belongs to and its concept boards. */
    public static class IndustryConcepts {
        public Concept industry;
        /**
         * Written with its full package name because only ArrayList is imported in this file.
         */
        public java.util.List<Concept> concepts;
    }

    /** A board with its index and today's change. */
    public static class Concept {
        /**
         * All strings, so change and changeRange must be parsed before any numeric use.
         */
        public String indexName;
        public String indexCode;
        public String unicode;
        public String change;
        public String changeRange;
    }

    /** 总股本, 股东人数, 平均股数 as of time. */
    public static class Shareholder {
        /**
         * Plain strings like the fields of the other classes, and left null when absent.
         */
        public String zgb;
        public String gdrs;
        public String pjgs;
        public String time;
    }
}
