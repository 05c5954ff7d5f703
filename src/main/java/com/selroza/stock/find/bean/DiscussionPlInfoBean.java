/*
 * Response wrapper whose nullable data is one JsCallReplyBean comment detail.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 评论信息详情
 */

public class DiscussionPlInfoBean extends BaseBean {
    @Nullable
    public JsCallReplyBean data;
}
