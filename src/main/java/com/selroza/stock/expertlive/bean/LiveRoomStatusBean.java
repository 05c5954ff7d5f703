/*
 * Reports room status under a nullable data field as two RoomBean entries, live and room, each
 * holding only a title and an id.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function :直播间状态
 */

public class LiveRoomStatusBean extends BaseBean {

    @Nullable
    public DataBean data;

    public static  class DataBean{
        public RoomBean live;
        public RoomBean room;
    }
    public static class RoomBean{
        public  String title;
        public  String id;
    }
}
