/*
 * One comment with its author, like counters, int flags and an optional nested reply. It extends
 * BaseBean, yet DiscussionPlReplyLoadBean also uses it as a list element.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 评论信息
 */

public class DiscussionPlReplyBean extends BaseBean {

    public String topicId;
    public String revertId;
    public String content;
    public String userId;
    public String nickname;
    public String headImage;
    public String gpsp;
    public int sayGoodCnt;
    public int isSayGood;
    public int isActualCombat;
    public long time;
    public int isV;
    @Nullable
    public DataReplyBean reply;

    /**
     * Static, so it can be created without an outer instance. JsCallReplyBean reuses it for its
     * reply field.
     */
    public static class DataReplyBean {

        public String topicId;
        public String userId;
        public String content;
        public String nickname;
        public String headImage;
        public long time;
    }
}
