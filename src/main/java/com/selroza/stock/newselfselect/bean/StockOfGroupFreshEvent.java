/*
 * Event asking that the stocks of the listed groups be refreshed; the constructor creates an empty
 * list, addGroupId appends to it with nulls and duplicates included, and getGroupIds returns that
 * same list, not a copy.
 */
package com.selroza.stock.newselfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.base.EventMessageBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组下股票刷新事件
 */
public class StockOfGroupFreshEvent extends EventMessageBase {

    @Nullable
    private List<String> groupIds;

    public StockOfGroupFreshEvent() {
        groupIds = new ArrayList<String>();
    }

    @Override
    public String getEventMsg() {
        return "分组下股票刷新";
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void addGroupId(String groupId) {
        if (groupIds != null) {
            groupIds.add(groupId);
        }
    }

}
