/*
 * Models the my-plans response. A nullable DataBean pages through MyPlan records, each holding
 * plan, order and package ids, price and status strings, and two long time values.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description: 我的方案
 */
public class MyPlansBean extends BaseBean {
    @Nullable
    public DataBean data;

    public static class MyPlan {
        public String planId;
        public String name;
        public String orderId;
        public String pkgId;
        public String pricePlan;
        public String status;
        public String planStatus;
        public String orderStatus;
        public long remainingTime;
        public long createdTime;
    }

    /**
     * Page wrapper: datas is this page's nullable plan list, alongside int total count, page
     * count, page size and page number.
     */
    public class DataBean {
        @Nullable
        public List<MyPlan> datas;
        public int totalCount;
        public int pageCount;
        public int pageSize;
        public int pageNum;
    }
}
