/*
 * Message-list response: a nullable list of MessageBean entries, each with a name, tip, time,
 * type, icon URL and num, all strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MyMessageListBean extends BaseBean {

    @Nullable
    public List<MessageBean> data;

    public static class MessageBean {

        public String name;
        public String tip;
        public String time;
        public String type;
        public String iconUrl;
        public String num;
    }
}
