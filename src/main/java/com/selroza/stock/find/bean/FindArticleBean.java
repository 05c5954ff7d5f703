/*
 * An article entry with ids, a title, a long publishTime and an optional ext holding its URL.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

/**
 * 文章bean
 */
public class FindArticleBean {
    public String id;
    public String packageId;
    public String title;
    @Nullable
    public Ext  ext;
    public long publishTime;

    public class Ext {
        public String url;
    }
}
