/*
 * Response model extending BaseBean that wraps one nested data object of reverse repo profile
 * fields, all of them plain Strings, including the dates, the deadline and the tradable flag. Any
 * conversion to numbers, dates or booleans is left to whoever reads the bean.
 */
package com.selroza.stock.detail.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 逆回购档案
 */
public class ReverseRepoProfileBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String name;
        public String date;
        public String state;
        public String deadline;
        public String category;
        public String summary;
        public String fullName;
        public String shortName;
        public String pinyin;
        public String enShortName;
        public String enName;
        /**
         * Kept as a String like every other field, so callers compare it as text rather than as a
         * boolean.
         */
        public String tradable;
        public String market;
        public String type;
        public String variety;
        public String exchCode;
        public String marketName;
        public String createdTime;
        public String deadlineStr;
    }
}
