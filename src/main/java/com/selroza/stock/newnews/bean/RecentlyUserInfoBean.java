/*
 * Wraps the nullable list of recently followed users returned by the recent-follow request.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 最近关注实体容器
 */

public class RecentlyUserInfoBean extends BaseBean {
    @Nullable
    public List<RecentlyUserInfo> data;
}
