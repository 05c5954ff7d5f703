/*
 * Response wrapper with a GuessEventInfoBean in data, which may be null.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class GuessInfoReturnBean extends BaseBean {

    @Nullable
    public GuessEventInfoBean data;
}
