package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 概况: an A-share's company profile, with its industry and concept boards, its shareholder
 * figures, income composition and dividends.
 */
public class StockProfileBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /** 简称 */
        public String name;
        /** 地域 */
        public String region;
        /** 所属行业 */
        public String industry;
        /** 主营业务 */
        public String business;
        /** 公司总股本 and its unit */
        public String num;
        public String numUnit;
        /** 注册资本 and its unit */
        public String money;
        public String moneyUnit;
        public String code;
        /** 成立时间, epoch milliseconds */
        public String date;
        /** 发行价 */
        public String price;
        public ArrayList<Industry> industries;
        public ArrayList<Bonus> equityBonuses;
        public ArrayList<Product> proList;
        public IndustryConcepts industryConcepts;
        /** 股东股本 */
        public Shareholder gdgb;
    }

    public static class Bonus {
        /** 年份 */
        public String bonusDate;
        /** 除权除息日 */
        public String exrdt;
        /** 分配方案 */
        public String programme;
    }

    public static class Industry {
        public String name;
        public String price;
        public String percent;
    }

    public static class Product {
        public String name;
        public String price;
        public String percent;
    }

    /** The industry board the stock belongs to and its concept boards. */
    public static class IndustryConcepts {
        public Concept industry;
        public List<Concept> concepts;
    }

    /** A board with its index and today's change. */
    public static class Concept {
        public String indexName;
        public String indexCode;
        public String unicode;
        public String change;
        public String changeRange;
    }

    /** 总股本, 股东人数, 平均股数 as of time. */
    public static class Shareholder {
        public String zgb;
        public String gdrs;
        public String pjgs;
        public String time;
    }
}
