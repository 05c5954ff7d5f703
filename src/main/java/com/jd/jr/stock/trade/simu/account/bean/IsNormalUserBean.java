/*
 * Holds a server reply whose nullable data carries two string flags, isUser and hasPkg, plus
 * string constants pairing "1" and "0" for the normal/expert and first-position cases.
 */
package com.jd.jr.stock.trade.simu.account.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 是否是普通用户
 */
public class IsNormalUserBean extends BaseBean {

    public static final String NORMAL = "1";
    public static final String EXPERT = "0";
    public static final String FIRST_POSITION = "0";
    public static final String NOT_FIRST_POSITION = "1";
    @Nullable
    public DataBean data;

    public static class DataBean {
        public String isUser;
        public String hasPkg;
    }

}
