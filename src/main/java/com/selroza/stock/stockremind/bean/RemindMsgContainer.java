package com.selroza.stock.stockremind.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RemindMsgContainer extends BaseBean {

    public @Nullable List<RemindMsgBean> data;
}
