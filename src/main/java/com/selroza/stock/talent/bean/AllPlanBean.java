/*
 * Holds a paged list of plans: the nullable data block carries the page number, page size, page
 * count, total count and the plan entries.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 计划
 */
public class AllPlanBean extends BaseBean{

    @Nullable
    public DataBean data;

    public class DataBean{
        public int pageNum;
        public int pageSize;
        public int pageCount;
        public int totalCount;
        @Nullable
        public List<VipPlanInfoBean> plans;
    }
}
