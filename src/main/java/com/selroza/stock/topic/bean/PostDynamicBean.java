/*
 * Response to publishing a post; its nullable data carries the new post's id, jump URL and
 * counters, all as strings.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class PostDynamicBean extends BaseBean {
    public class Data {
        public String id;
        public String replyNum;
        public String jumpUrl;
        public String isSayGood;
        public String sayGoodNum;
    }

    @Nullable
    public Data data;

}
