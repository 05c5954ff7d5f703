/*
 * Response model for a follow-relation query; its nullable data carries pin, a follow status and
 * followed.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 判断用户是否关注指定的达人的信息
 */

public class AttentionInfo extends BaseBean {
    public class Data {
        public String pin;
        //关注状态
        public int status;
        public String followed;
    }

    @Nullable
    public Data data;
}
