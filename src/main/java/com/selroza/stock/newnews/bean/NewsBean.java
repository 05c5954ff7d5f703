/*
 * Models one entry of the news list, whose type string picks the view style. Depending on that
 * type the article or the topic part is filled, and either may be null, as may the jump info. News
 * and Topic are non-static inner classes, so each instance is tied to an enclosing NewsBean.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;

/**
 * 资讯实体
 */

public class NewsBean {

    public String type;// 前端用来控制样式的key：AD广告 || ARTICLE新闻 || TOPIC话题

    @Nullable
    public News article;// 新闻实体

    @Nullable
    public Topic topic;// 话题实体

    public class News {
        public String articleId;// id
        public String title;// 标题
        public String url;// 跳转URL
        public String focusImgUrl;// 缩略图
        public String source;// 来源
        public String publishTime;// 发布日期
        public String top;// 是否置顶 ：0 || 1；

        /**
         * Only the exact string "1" counts as pinned; null, "0" or any other value gives false,
         * because equals is called on the literal.
         */
        public boolean isTop(){
            return "1".equals(top);
        }
    }

    public class Topic {
        public String id;
        public String title;
        public String summary;
        public String topicImg;
        public String pv;
        public String partakeNum;
        public String topicTag;
    }

    @Nullable
    public JumpInfoBean jumpInfo;// 跳转实体
}
