/*
 * Models the room card parsed by RoomInfoRequest: expert profile fields plus an optional list of
 * intro sections.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RoomInfoBean extends BaseBean {

    @Nullable
    public DataBean data;

    public static class VipRoomIntro {
        public String columnContent;
        public String columnImgUrl;
        public String columnTitle;
    }

    public static class DataBean {
        public String userId;
        public String company;
        public String fansCnt;
        public String img;
        public String expertRecommend;
        public String title;
        public String name;
        /**
         * These flags are ints, not booleans, so tests must compare numeric values.
         */
        public int isOrg;
        public int isV;

        /**
         * May be null, so check it before iterating the intro sections.
         */
        @Nullable
        public List<VipRoomIntro> vipRoomIntro;
    }

}
