/*
 * Response to posting a reply. Its data holds the returned DiscussionReplyBean and may be null.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.DiscussionReplyBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 回复评论Bean
 */

public class DiscussionReplyAddBean extends BaseBean {

    @Nullable
    public DiscussionReplyBean data;
}
