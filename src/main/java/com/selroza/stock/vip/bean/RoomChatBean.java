/*
 * Models a page of room chat messages, parsed by the next, previous and save chat requests. Each
 * message can also carry optional reward, topic and extension objects.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RoomChatBean extends BaseBean  {

    /**
     * May be null, so check it before iterating. A missing list and an empty list are different
     * cases.
     */
    @Nullable
    public List<DataBean> data;

    /**
     * Declares no fields.
     */
    public static class Ext {
    }

    public static class Reward {
        public String image;
        public String text;
        public boolean topReward;
    }

    public static class Topic {
        public String image;
        public String text;
    }

    public static class DataBean {
        public String id;
        public String roomId;
        public String pin;
        public String name;
        public String image;
        public String type;
        public String createdBy;
        public String updateBy;
        public String vipChatType;
        /**
         * Creation time is a long, but modification time is a String, so the two need different
         * handling.
         */
        public long createdTime;
        public String modifiedTime;
        public String role;
        public String columnSor;
        public String lastUpdateNo;
        public String yn;

        /**
         * These are primitive ints, so they read 0 rather than null when never set.
         */
        public int pageNum;
        public int pageSize;

        /**
         * All three nested objects may be null per message.
         */
        @Nullable
        public Ext ext;

        @Nullable
        public Reward reward;

        @Nullable
        public Topic topic;
    }
}
