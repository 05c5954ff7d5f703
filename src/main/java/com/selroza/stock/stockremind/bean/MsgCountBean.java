package com.selroza.stock.stockremind.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class MsgCountBean extends BaseBean {

    @Nullable
    public UnreadMsg data;

    public class UnreadMsg {
        public String unread;
    }
}
