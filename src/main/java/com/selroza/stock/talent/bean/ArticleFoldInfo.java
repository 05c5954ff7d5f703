/*
 * Pairs one nullable dynamic article with an integer category code.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.bean.DynamicBean;

/**
 * 日报文章折叠内容
 */
public class ArticleFoldInfo {
    @Nullable
    public DynamicBean article;
    public int category;
}
