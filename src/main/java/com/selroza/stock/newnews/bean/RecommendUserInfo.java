/*
 * Adds a recommendation reason to the base user record for a recommended editor.
 */
package com.selroza.stock.newnews.bean;

import com.jd.jr.stock.frame.bean.BaseUserBean;

/**
 * 推荐编辑实体
 */

public class RecommendUserInfo extends BaseUserBean {
    public String reason;
}
