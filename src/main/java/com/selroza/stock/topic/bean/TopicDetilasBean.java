/*
 * Topic detail response whose nullable data holds a topic's image, tag, summary, title, earliest
 * post time, page views and participant count, in a static nested class.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class TopicDetilasBean extends BaseBean {

    @Nullable
    public DataBean data;

    public static class DataBean {

        public String id;
        //图片
        public String topicImg;
        //标签
        public String topicTag;
        //总览
        public String summary;
        public String title;
        //最早发布时间
        public long articleTime;
        //pv
        public int pv;
        //参与数
        public int partakeNum;


    }
}
