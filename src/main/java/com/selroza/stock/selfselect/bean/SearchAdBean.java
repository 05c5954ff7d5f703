/*
 * Response for search recommendations: data, when present, holds two lists that may each be null,
 * strategy items in recsty and experts in recExpertList.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.FindRankDataBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.ArrayList;

public class SearchAdBean extends BaseBean {

    public static class Data{
        @Nullable
        public ArrayList<HtStrategyItemBean> recsty;

        @Nullable
        public ArrayList<FindRankDataBean> recExpertList; // 推荐专家列表
    }

    @Nullable
    public Data data;
}
