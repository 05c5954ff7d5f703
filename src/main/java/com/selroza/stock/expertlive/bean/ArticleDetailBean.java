/*
 * Holds an article's detail record under a nullable data field. Every value, including the
 * millisecond timestamps and the numeric id, is kept as a String, so any reader must parse it and
 * cope with null.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function :文章详情实体类
 */
public class ArticleDetailBean extends BaseBean {

    /**
     * Null when the response carries no detail, so check it before reading any field.
     */
    @Nullable
    public DataBean data;

    public class DataBean {
        /**
         * lastUpdateNo : null
         * createdTime : 1518854476444
         * id : 244
         * title : 茅台业绩连续5年保持高速增长
         * status : 1
         * packageId : 100000
         * comment : 1
         * content : <content>
         * <vendor-extension>[{"art_type":"1","clientFrom":"apps_app","isReplyToUser":true,"require_goodness_point":false}]
         * </vendor-extension>
         * <p>茅台</p>
         * </content>
         * contentBase64 : null
         * publishTime : 1518854476444
         */

        public String lastUpdateNo;
        public String createdTime;
        public String id;
        public String title;
        public String status;
        public String pin;
        public String url;
        public String packageId;
        public String comment;
        /**
         * As the sample above shows, content can hold markup with an embedded extension block
         * before the body paragraphs.
         */
        public String content;
        public String contentBase64;
        public String publishTime;

    }
}
