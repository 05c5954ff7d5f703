/*
 * Hot topic response; data is a nullable list of TopicSearchResult items.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 获取热门话题结果
 */
public class HotTopicResult extends BaseBean {
    @Nullable
    public List<TopicSearchResult> data;
}
