/*
 * Carries the nullable list of feed entries for a user's detail page.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 牛人详情动态
 */
public class CommunityLiveBean extends BaseBean{

    @Nullable
    public List<CommunityInfo> data;
}
