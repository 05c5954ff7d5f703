/*
 * Wraps one page of an article list under a nullable data field: paging counters kept as Strings
 * and a nullable list of ArticleBean items.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class LiveArticleBean extends BaseBean {


    @Nullable
    public Data data;

    /**
     * In the sample, pageNum 2 with pageSize 2 and totalCount 9 gives pageCount 5, previousPage 1
     * and nextPage 3. These numbers arrive ready-made and are not computed here.
     */
    public class Data {
        /**
         * pageCount : 5
         * pageSize : 2
         * totalCount : 9
         * previousPage : 1
         * pageNum : 2
         * datas : []
         * nextPage : 3
         */

        public String pageCount;
        public String pageSize;
        public String totalCount;
        public String previousPage;
        public String pageNum;
        public String nextPage;

        @Nullable
        public List<ArticleBean> datas;

        public class ArticleBean {
            /**
             * createdTime : 2018-2-8 0:14:33
             * id : 234
             * title : 不过插入关于，回复了吧
             * status : 1
             * url : http://www.baidu.com
             * packageId : 1234
             * comment : 0
             * publishTime : 1518465274522
             */

            public String createdTime;
            public String id;
            public String title;
            public String status;
            public String pin;
            public String url;
            public String packageId;
            public String comment;
            /**
             * Unlike createdTime, publishTime is a long. The adapters pass it, together with a
             * server time, to the NumberUtils time formatters.
             */
            public long publishTime;
            public String pageNum;
            public String pageSize;
            public String content;
        }
    }
}
