/*
 * Response whose nullable data gives the pin, bound packageId and id for one article, plus a
 * comment flag string. ExpertPinTask parses its replies into this type.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 根据文章ID、type参数获取牛人PIN号
 */
public class ObtainNrPinByArticleBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        /**
         * 牛人PIN号
         */
        public String pin;
        /**
         * 对应绑定的组合ID
         */
        public String packageId;
        /**
         * 文章ID
         */
        public String id;
        /**
         * 发布人评论区状态：0 准许提交评论 1只有该牛人可以提交评论
         */
        public String comment;
    }
}
