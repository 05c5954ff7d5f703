/*
 * Models a paged income response. A nullable DataBean carries page count, size and number as ints,
 * a total income string and a nullable list of MyIncome records.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * describe:我的投研收益
 */

public class MyIncomeBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {

        public int pageCount;
        public String totalIncom;
        public int pageSize;
        public int pageNum;
        @Nullable
        public List<MyIncome> data;

    }

    /**
     * Unlike DataBean this is static; payTime is a long, not formatted text.
     */
    public static class MyIncome {
        public String skuName;
        public String price;
        public long payTime;
    }
}
