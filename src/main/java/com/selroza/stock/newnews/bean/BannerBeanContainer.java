/*
 * Wraps the banner headline list from the response; data may be null, so callers check it before
 * use.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class BannerBeanContainer extends BaseBean{
    @Nullable
    public List<BannerBean> data;
}
