/*
 * Carries the nullable list of the target user's portfolio entries.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 *目标用户组合信息
 */
public class TargetUserZuHeInfoBean extends BaseBean{

    @Nullable
    public List<TalentZuheInfo> data;

}
