/*
 * Response wrapper that carries one guess event status in data, which may be null.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class GetGuessEventStatusBean extends BaseBean{
    @Nullable
    public GuessEventStatusBean data;
}
