package com.selroza.stock.stockremind.bean;

import android.support.annotation.Nullable;

import java.util.List;

public class RemindMsgBean {

    public String msgId; //消息id
    public String content;
    public String name;
    public String code;
    public String type;
    public String rule;
    public @Nullable List<String> values;
    public @Nullable List<String> colors;
    public String time;

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
