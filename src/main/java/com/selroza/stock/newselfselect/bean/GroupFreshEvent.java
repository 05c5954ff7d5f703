/*
 * Event message announcing a group refresh; it carries no data beyond its message text.
 */
package com.selroza.stock.newselfselect.bean;

import com.jd.jr.stock.frame.base.EventMessageBase;

/**
 * 分组刷新事件
 */

public class GroupFreshEvent extends EventMessageBase {
    @Override
    public String getEventMsg() {
        return "分组刷新";
    }
}
