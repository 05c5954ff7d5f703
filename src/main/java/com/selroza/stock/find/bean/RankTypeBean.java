/*
 * Response from RankTypeTask: a nullable list of type and title pairs, one per ranking category.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * 排行榜分类实体类
 */

public class RankTypeBean extends BaseBean {

    @Nullable
    public ArrayList<DataBean> data;

    public class DataBean {
        public String type;
        public String title;
    }
}
