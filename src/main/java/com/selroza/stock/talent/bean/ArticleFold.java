/*
 * Wraps a nullable list of dynamic entries shown as a folded article group.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.bean.DynamicBean;

import java.util.List;

/**
 * 日报的article
 */
public class ArticleFold {

    @Nullable
    public List<DynamicBean> list;
}
