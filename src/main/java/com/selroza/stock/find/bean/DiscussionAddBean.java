/*
 * Response to adding a discussion. Its data holds the returned DiscussionBean and may be null.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 添加讨论Bean
 */

public class DiscussionAddBean extends BaseBean {

    @Nullable
    public DiscussionBean data;
}
