/*
 * Response bean whose nullable data wraps a nullable list of TaskItemBean as its entries.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class SpendGoldCoinBean extends BaseBean {

    @Nullable
    public Spend data;

    public class Spend {
        @Nullable
        public List<TaskItemBean> list;
    }
}
