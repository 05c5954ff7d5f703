/*
 * Models the my-single-products response as a nullable list of MyVipRoom entries. Each entry holds
 * an id, title, image, latest chat user and content, a long chat time, a package id and a cause.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description: 我的单品
 */
public class MyVipRoomsBean extends BaseBean {
    @Nullable
    public List<MyVipRoom> data;

    public static class MyVipRoom {
        public String id;
        public String title;
        public String imageS;
        public String chatUserName;
        public String chatContent;
        public long chatTime;
        public String packageId;
        public String cause;
    }
}
