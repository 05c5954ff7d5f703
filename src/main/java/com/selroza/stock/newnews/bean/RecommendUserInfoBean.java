/*
 * Wraps the nullable list of recommended editors returned by the recommend-users request.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 推荐编辑实体容器
 */

public class RecommendUserInfoBean extends BaseBean {
    @Nullable
    public List<RecommendUserInfo> data;
}
