package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

public class LiveItemArticleBean {

    /**
     * title : 精品文章---话题3
     * id : randomId
     * ext : {"url":"http://www.baidu.com"}
     */

    public String title;
    public String id;
    /**
     * May be null, so read url only after checking ext.
     */
    @Nullable
    public Ext ext;

    public class Ext {
        /**
         * url : http://www.baidu.com
         */

        public String url;
    }
}
