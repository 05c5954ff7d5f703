/*
 * Comment detail for a web page. It has mostly the same fields as DiscussionPlReplyBean, plus
 * summery, url, from and openReply, with an optional reply of the DataReplyBean type.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

/**
 * 网页评论详情的数据
 */

public class JsCallReplyBean {
    public String topicId;
    public String summery;
    public String url;
    public String content;
    public String nickname;
    public String userId;
    public String headImage;
    public long time;
    public int sayGoodCnt;
    public int isSayGood;
    public int isActualCombat;    // 1 实盘 0模拟
    public int isV;//1 牛人，2机构，3基金
    public int from;
    public int openReply;//0不显示评论 1 显示
    public String revertId;//评论id
    @Nullable
    public DiscussionPlReplyBean.DataReplyBean reply;
}
