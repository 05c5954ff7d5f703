package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

/**
 * Function : 观点混排类---回复混排 ，自引用占用
 */
public class LiveItemReplyBean {

    /**
     * text : 这里的回复信息1
     * refType : 1
     */

    public String text;
    public int refType;
    /** The name of the one replied to, and when the reply was made. */
    public String refName;
    public long refTime;

    /**
     * Self-referencing: a reply can quote another reply, so any walk along the chain must stop at
     * null.
     */
    @Nullable
    public LiveItemReplyBean referenceReply;
    @Nullable
    public LiveItemTopicBean referenceTopic;
    @Nullable
    public LiveItemArticleBean referenceArticle;
    @Nullable
    public LiveItemRewardBean referenceReward;
    @Nullable
    public LiveItemConvertBean referenceConvert;


}
