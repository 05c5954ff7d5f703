package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * Function :专家直播-- 直播间目录消息列表实体类
 */
public class ExpertLiveContentBean extends BaseBean {
    @Nullable
    public ArrayList<ItemBean> data;
    /** The rewards given in the room, flown in one by one on the live page. */
    @Nullable
    public ArrayList<ItemBean> rewardList;

    /**
     * Static, so it can be created without an outer bean instance.
     */
    public static class ItemBean {
        /**
         * id : 82578
         * type : 1
         * createdTime : 1491446035
         * liveItemTopic : {"text":"2017年3月6日 11:33:22","image":""}
         */

        public String id;
        public String pin;
        public int type;
        public String name;
        public String image;
        /** The writer's role in the room, and whether the item is forbidden (hidden from others). */
        public String role;
        public boolean forbidden;
        /**
         * The sample value 1491446035 is in seconds. The article beans hold milliseconds.
         */
        public long createdTime;
        /**
         * Every liveItem payload may be null, so null-check whichever one is read.
         */
        @Nullable
        public LiveItemTopicBean liveItemTopic;
        @Nullable
        public LiveItemArticleBean liveItemArticle;
        @Nullable
        public LiveItemReplyBean liveItemReply;
        @Nullable
        public LiveItemRewardBean liveItemReward;
        @Nullable
        public LiveItemConvertBean liveItemConvert;
    }

}
