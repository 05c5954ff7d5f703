/*
 * Describes a new-portfolio post: creation time, portfolio id, content, nullable labels and an
 * info string.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.widget.bean.Target;

import java.util.List;

/**
 * 新建组合
 */
public class ZuheCreatInfo {
    public long createdTime;
    public String portfolioId;
    public String content;
    @Nullable
    public List<Target> labelJson;
    public String info;
}
