/*
 * Response wrapper whose nullable data field is the group list returned by queryGroupList.
 */
package com.selroza.stock.newselfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 自选分组数据Container
 */
public class GroupBeanContainer extends BaseBean {

    @Nullable
    public List<GroupBean> data;
}
