/*
 * Carries the nullable room record used to check the user's permission.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 查看用户权限
 */
public class VipRoomInfoBean extends BaseBean {

    @Nullable
    public VipRoomInfo data;
}
