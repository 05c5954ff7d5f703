/*
 * Response wrapper for a ranking list. Its data and list may be null, and ExpertTopListTask checks
 * both before use.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 牛人热榜
 */
public class FindExpertBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public List<ExpertBean> list;
    }
}
