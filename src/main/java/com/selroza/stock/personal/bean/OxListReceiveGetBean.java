/*
 * Response bean whose nullable data holds two totals as strings and a nullable list that reuses
 * OxlistSentBean as its item type.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxListReceiveGetBean extends BaseBean {
    @Nullable
    public Data data;
    public class Data{
        public String hornTotal;
        public String monthCashTotal;
        @Nullable
        public List<OxlistSentBean> list;
    }
}
