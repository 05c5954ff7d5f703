/*
 * Result of publishing an article. Its nullable data field holds a second layer with its own code,
 * success flag, message and data string, as in the sample with code 200 and success true.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function : 发布文章结果bean
 */
public class PublishArticleResultBean extends BaseBean {


    @Nullable
    public DataBean data;

    public class DataBean {
        /**
         * data : null
         * code : 200
         * success : true
         * message : 成功
         */

        public String data;
        public String code;
        public boolean success;
        public String message;
    }
}
