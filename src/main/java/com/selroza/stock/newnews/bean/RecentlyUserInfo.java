/*
 * Extends the base user record with image, description, type and target id for a recently followed
 * user.
 */
package com.selroza.stock.newnews.bean;

import com.jd.jr.stock.frame.bean.BaseUserBean;

/**
 * 最近关注实体
 */

public class RecentlyUserInfo extends BaseUserBean {
    public String img;
    public String desc;
    public int type;
    public String targetId;
}
