/*
 * Response bean whose nullable data holds seven summary values. All are strings, so any arithmetic
 * on them needs parsing first.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class OxhornHomeBean extends BaseBean {
    @Nullable
    public Data data;
    public class Data {
        public String hornQ;
        public String sum;
        public String sumCash;
        public String sumMonth;
        public String sumToday;
        public String sumCashToday;
        public String sumCashMonth;
    }
}
