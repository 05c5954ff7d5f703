/*
 * Response bean for a sign-in result. Nullable data gives the coin count as a string and an
 * isDouble flag that defaults to false.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class TaskSignBean extends BaseBean {
    @Nullable
    public SignInfo data;

    public class SignInfo {
        public String count; //返回签到金币
        public boolean isDouble;
    }

}
