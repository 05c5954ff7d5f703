/*
 * Models the permission result that RoomPermissionRequest parses for one room.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class RoomPermissionBean extends BaseBean {

    /**
     * May be null. Reading either flag through a null data throws.
     */
    @Nullable
    public DataBean data;

    public static class DataBean {
        public String planId;
        public long expiringTime;
        public String message;
        public boolean permited;   //群用户是否有权限
        public boolean everBought; //用户是否曾经购买过
    }


}
