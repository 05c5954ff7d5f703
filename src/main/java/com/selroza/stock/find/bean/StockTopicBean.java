/*
 * Response whose nullable data is a list of topics. Every topic field is a string except the int
 * position, whose meaning is noted below.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 个股综合页面
 */
public class StockTopicBean extends BaseBean {
    @Nullable
    public List<DataBean> data;

    public class DataBean {
        public String id;
        public String title;
        public String summary;
        public String partakeNum;
        public String pv;
        public String topicTag;

        public int position; //0：头部，1，2说明位置
    }
}
