/*
 * Response model extending BaseBean that carries one nested data object whose fields are all plain
 * Strings, so dates, rates and frequencies arrive as text and any parsing or formatting is left to
 * the code that reads them.
 */
package com.selroza.stock.detail.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class NationalDebtProfileBean extends BaseBean {

    /**
     * Stays null unless the response fills it, so readers should check it before touching the
     * nested fields.
     */
    public DataBean data;

    public static class DataBean {

        public String id;
        public String name;
        public String form;
        public String market;
        public String chType;
        public String marketName;
        public String foundDate;
        public String interestStartDate;
        public String interestEndDate;
        public String interestPayDate;
        public String interestPaymode;
        public String interestRateType;
        public String interestFreq;
        public String interestFreqStr;
        public String uniqueCode;
        public String chName;
    }
}
